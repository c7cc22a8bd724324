/*
 * Shows win, loss and tie counts for three players from data passed in the launching intent.
 * onCreate reads the three names and a statistics array, then fills a name, win and loss label for
 * each player and one shared ties label. Nothing is updated after that.
 */
package com.zenmetra.soxplusthegame;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StatsActivity extends AppCompatActivity {

    protected String playerOneName;
    protected String playerTwoName;
    protected String playerThreeName;
    protected int[] statistics;
    protected TextView playerOneLabel;
    protected TextView playerTwoLabel;
    protected TextView playerThreeLabel;
    protected TextView playerOneWins;
    protected TextView playerOneLosses;
    protected TextView playerTwoWins;
    protected TextView playerTwoLosses;
    protected TextView playerThreeWins;
    protected TextView playerThreeLosses;
    protected TextView ties;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        playerOneLabel = findViewById(R.id.playerOneTitle);
        playerOneWins = findViewById(R.id.playerOneWins);
        playerOneLosses = findViewById(R.id.playerOneLosses);
        playerTwoLabel = findViewById(R.id.playerTwoTitle);
        playerTwoWins = findViewById(R.id.playerTwoWins);
        playerTwoLosses = findViewById(R.id.playerTwoLosses);
        playerThreeLabel = findViewById(R.id.playerThreeTitle);
        playerThreeWins = findViewById(R.id.playerThreeWins);
        playerThreeLosses = findViewById(R.id.playerThreeLosses);
        ties = findViewById(R.id.ties);
        // Player two and three names may be blank when those slots were bots; they get a default
        // label below, while player one's name is used as given.
        playerOneName = getIntent().getStringExtra("PlayerOneName");
        playerTwoName = getIntent().getStringExtra("PlayerTwoName");
        playerThreeName = getIntent().getStringExtra("PlayerThreeName");
        // [0] games played, [1..3] wins per player, [4] ties
        statistics = getIntent().getIntArrayExtra("Statistics");
        playerOneLabel.setText(playerOneName);
        playerOneWins.setText(String.format("%d", statistics[1]));
        // Losses are derived, not passed in: games played minus that player's wins minus ties,
        // e.g. 10 played, 4 wins and 2 ties give 4 losses.
        playerOneLosses.setText(String.format("%d", statistics[0] - statistics[1] - statistics[4]));
        // A blank or space-only name is shown as the bot label.
        playerTwoLabel.setText(((playerTwoName.trim().equals(""))?"Bot Two":playerTwoName));
        playerTwoWins.setText(String.format("%d", statistics[2]));
        playerTwoLosses.setText(String.format("%d", statistics[0] - statistics[2] - statistics[4]));
        playerThreeLabel.setText(((playerThreeName.trim().equals(""))?"Bot Three":playerThreeName));
        playerThreeWins.setText(String.format("%d", statistics[3]));
        playerThreeLosses.setText(String.format("%d", statistics[0] - statistics[3] - statistics[4]));
        ties.setText(String.format("%d", statistics[4]));
    }

}
