/*
 * Collects the setup for a three-player game and launches the board screen with it. Radio groups
 * for players two and three switch each slot between a named human and a bot; they update the two
 * bot flags and show or hide the name field and the shared bot level picker, whose choice is
 * stored in botLevelValue. The play button checks that every human player has a non-blank name. It
 * then passes all names, both bot flags and the level to BoardActivity as intent extras. A second
 * button opens the instructions screen.
 */
package com.zenmetra.soxplusthegame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * Both start as humans and are flipped only by the radio group listeners below; they are read
     * when deciding picker visibility and by the name check.
     */
    protected boolean playerTwoIsBot = false;
    protected boolean playerThreeIsBot = false;
    // 1 = easy, 2 = medium, 3 = hard
    protected int botLevelValue = 1;
    protected EditText playerOneName;
    protected EditText playerTwoName;
    protected EditText playerThreeName;
    protected RadioGroup botLevel;
    protected TextView botLevelLabel;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        botLevel = findViewById(R.id.botLevelGroup);
        // A checked id matching none of the three cases leaves the previous level in place.
        botLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.botLevelEasy:
                        botLevelValue = 1;
                        break;
                    case R.id.botLevelHard:
                        botLevelValue = 3;
                        break;
                    case R.id.botLevelMedium:
                        botLevelValue = 2;
                        break;
                }
            }
        });

        playerOneName = findViewById(R.id.playerOneName);
        playerTwoName = findViewById(R.id.playerTwoName);
        playerThreeName = findViewById(R.id.playerThreeName);
        botLevelLabel = findViewById(R.id.botLevelLabel);

        RadioGroup pTwo = findViewById(R.id.playerTwoGroup);
        pTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looked up again on each change, by the same id as the view held in
                // playerTwoName.
                EditText Name = findViewById(R.id.playerTwoName);
                switch(checkedId) {
                    case R.id.playerTwoPlayer:
                        Name.setVisibility(View.VISIBLE);
                        playerTwoIsBot = false;
                        // The picker is shared by both bot slots, so it is hidden only when player
                        // three is not a bot either; e.g. with player three still a bot, switching
                        // player two back to human keeps it visible.
                        if (playerThreeIsBot == false) {
                            botLevel.setVisibility(View.INVISIBLE);
                            botLevelLabel.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case R.id.playerTwoBot:
                        Name.setVisibility(View.INVISIBLE);
                        playerTwoIsBot = true;
                        botLevel.setVisibility(View.VISIBLE);
                        botLevelLabel.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        RadioGroup pThree = findViewById(R.id.playerThreeGroup);
        pThree.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                EditText Name = findViewById(R.id.playerThreeName);
                switch(checkedId) {
                    case R.id.playerThreePlayer:
                        Name.setVisibility(View.VISIBLE);
                        playerThreeIsBot = false;
                        // Mirror of the player two rule: hide the picker only when player two is
                        // also human.
                        if (playerTwoIsBot == false) {
                            botLevel.setVisibility(View.INVISIBLE);
                            botLevelLabel.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case R.id.playerThreeBot:
                        Name.setVisibility(View.INVISIBLE);
                        playerThreeIsBot = true;
                        botLevel.setVisibility(View.VISIBLE);
                        botLevelLabel.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        Button play = findViewById(R.id.playButtonMain);
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A name counts as missing when it is empty after trimming, so a name of only
                // spaces is rejected, while a bot slot's empty name field is ignored. Player one
                // has no bot option and is always checked.
                if ((playerOneName.getText().toString().trim().equals(""))
                        || ((playerTwoIsBot == false) && (playerTwoName.getText().toString().trim().equals("")))
                        || ((playerThreeIsBot == false) && (playerThreeName.getText().toString().trim().equals("")))) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("Missing Name")
                            .setMessage("All players must have a name or be marked as bots.")
                            .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        // The dialog's only button just closes it, leaving the user on this screen
                        // to fix the names.
                        public void onClick(DialogInterface dialog, int which) { }
                    })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    Intent gameReady = new Intent(v.getContext(), BoardActivity.class);
                    // Names are sent untrimmed and even for bot slots, where the field may be
                    // empty, so the bot flags are what tell a bot slot apart.
                    gameReady.putExtra("PlayerOneName", playerOneName.getText().toString());
                    gameReady.putExtra("PlayerTwoName", playerTwoName.getText().toString());
                    gameReady.putExtra("PlayerThreeName", playerThreeName.getText().toString());
                    gameReady.putExtra("PlayerTwoIsBot", playerTwoIsBot);
                    gameReady.putExtra("PlayerThreeIsBot", playerThreeIsBot);
                    // Sent whether or not any bot is playing, as 1, 2 or 3.
                    gameReady.putExtra("BotLevel", botLevelValue);
                    startActivity(gameReady);
                }
            }
        });

        Button instructions = findViewById(R.id.instructionsButton);
        instructions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), InstructionsActivity.class));
            }
        });
    }
}
