/*
 * Randomly decides the play order of three players and returns it to the activity that started it.
 * onCreate reads the names and bot flags from the launching intent. onStart then runs a timer that
 * reshuffles three labels every 100 ms for a random number of ticks before enabling the play
 * button. Pressing play reads the final order back out of the labels and returns it as the result,
 * while the back key returns a cancelled result.
 */
package com.zenmetra.soxplusthegame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RollActivity extends AppCompatActivity {

    private Button button;
    /**
     * These defaults are replaced in onCreate by the intent extras; a missing name extra gives
     * null, and a missing bot flag gives false.
     */
    public String playerOneName = "One";
    public String playerTwoName = "Two";
    public String playerThreeName = "Three";
    public boolean playerTwoIsBot = true;
    public boolean playerThreeIsBot = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll);

        button = findViewById(R.id.playButtonRoll);
        playerOneName = getIntent().getStringExtra("PlayerOneName");
        playerTwoName = getIntent().getStringExtra("PlayerTwoName");
        playerThreeName = getIntent().getStringExtra("PlayerThreeName");
        playerTwoIsBot = getIntent().getBooleanExtra("PlayerTwoIsBot", false);
        playerThreeIsBot = getIntent().getBooleanExtra("PlayerThreeIsBot", false);

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Slots follow the label order: [0] is the S player, [1] the O player and [2] the
                // X player. The names are taken as shown, so bots appear as "Bot Two" or "Bot
                // Three".
                String Result[] = new String[3];
                TextView top = findViewById(R.id.topName);
                TextView middle = findViewById(R.id.middleName);
                TextView bottom = findViewById(R.id.bottomName);
                Intent gameReady = new Intent();
                gameReady.putExtra("PlayerThreeIsBot", playerThreeIsBot);
                // Strip the "S: ", "O: " and "X: " prefixes to get the names.
                Result[0] = top.getText().toString().substring(3);
                Result[1] = middle.getText().toString().substring(3);
                Result[2] = bottom.getText().toString().substring(3);
                gameReady.putExtra("playerOrder", Result);
                setResult(RESULT_OK, gameReady);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancelled with an empty intent, so no player order is delivered.
        Intent gameReady = new Intent();
        setResult(RESULT_CANCELED, gameReady);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        final RelativeLayout rollLayout = findViewById(R.id.rollLayout);
        final TextView topName = findViewById(R.id.topName);
        final TextView middleName = findViewById(R.id.middleName);
        final TextView bottomName = findViewById(R.id.bottomName);
        final Timer rollTimer = new Timer();
        // The button stays disabled until this roll finishes, on the first start and when the
        // screen comes back, so the labels are never read mid-shuffle.
        button.setEnabled(false);
        // Shuffle the player order a random number of times, then enable the play button.
        rollTimer.schedule(new TimerTask() {
            // The count ranges from 10 to 29 ticks, because Math.random()*20 stays below 20 before
            // 10 is added and the sum is truncated; at one tick per 100 ms the roll lasts about
            // one to three seconds.
            int rollCount = (int) ((Math.random() * 20) + 10);
            @Override
            public void run() {
                // The timer thread must not touch views, so each tick's work, including the
                // countdown, runs on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        rollCount--;
                        // Bot slots show a fixed bot label instead of their name field.
                        String[] playerNames = {playerOneName, (playerTwoIsBot)?"Bot Two":playerTwoName, (playerThreeIsBot)?"Bot Three":playerThreeName};
                        int firstPlayer = (int) (Math.random() * 3);
                        topName.setText(String.format("S: %s", playerNames[firstPlayer]));
                        // firstPlayer picks the S slot from 0 to 2 and whoGoesFirst (1 or 2)
                        // orders the other two, giving six equally likely orders; e.g. firstPlayer
                        // 1 with whoGoesFirst 2 gives S: names[1], O: names[2], X: names[0].
                        int whoGoesFirst = (int) ((Math.random() * 2) + 1);
                        switch(firstPlayer) {
                            case 0:
                                middleName.setText(String.format("O: %s", (whoGoesFirst == 1)?playerNames[1]:playerNames[2]));
                                bottomName.setText(String.format("X: %s", (whoGoesFirst == 1)?playerNames[2]:playerNames[1]));
                                break;
                            case 1:
                                middleName.setText(String.format("O: %s", (whoGoesFirst == 1)?playerNames[0]:playerNames[2]));
                                bottomName.setText(String.format("X: %s", (whoGoesFirst == 1)?playerNames[2]:playerNames[0]));
                                break;
                            case 2:
                                middleName.setText(String.format("O: %s", (whoGoesFirst == 1)?playerNames[0]:playerNames[1]));
                                bottomName.setText(String.format("X: %s", (whoGoesFirst == 1)?playerNames[1]:playerNames[0]));
                                break;
                        }
                        rollLayout.invalidate();
                        rollLayout.requestLayout();
                        // Stops after the last tick, leaving the labels at this final order for
                        // the play button to read.
                        if (rollCount == 0) {
                            rollTimer.cancel();
                            button.setEnabled(true);
                        }
                    }
                });
            }
        }, 0, 100);
    }

}
