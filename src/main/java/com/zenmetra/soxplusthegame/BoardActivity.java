package com.zenmetra.soxplusthegame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Handles gameplay
 *
 */
public class BoardActivity extends AppCompatActivity {

    // Statistics counter
    protected int[] statistics = new int[] {0,0,0,0,0};

    // Buttons
    protected Button newGameButton;
    protected Button undoButton;
    protected Button playButton;
    protected Button statsButton;
    protected Button hintButton;

    // Player name holders
    private String playerOneName;
    private String playerTwoName;
    private String playerThreeName;
    private boolean playerTwoIsBot;
    private boolean playerThreeIsBot;

    // Misc info that needs to be accessed by all functions
    private int playerNumber = 0;
    private boolean firstClick = false;
    private TextView turnText;
    private String[] playerOrder;

    /**
     * Symbol per turn position: playerNumber 0 plays S, 1 plays O and 2 plays X. The roll's
     * playerOrder decides who sits in each position.
     */
    private int[] drawableArray = new int[] {R.drawable.s, R.drawable.o, R.drawable.x};

    // Array of the places on the board
    private SquareImageView[] spotArray = new SquareImageView[25];
    private SquareImageView spot11;
    private SquareImageView spot12;
    private SquareImageView spot13;
    private SquareImageView spot14;
    private SquareImageView spot15;
    private SquareImageView spot21;
    private SquareImageView spot22;
    private SquareImageView spot23;
    private SquareImageView spot24;
    private SquareImageView spot25;
    private SquareImageView spot31;
    private SquareImageView spot32;
    private SquareImageView spot33;
    private SquareImageView spot34;
    private SquareImageView spot35;
    private SquareImageView spot41;
    private SquareImageView spot42;
    private SquareImageView spot43;
    private SquareImageView spot44;
    private SquareImageView spot45;
    private SquareImageView spot51;
    private SquareImageView spot52;
    private SquareImageView spot53;
    private SquareImageView spot54;
    private SquareImageView spot55;

    // The 48 ways to win
    private SquareImageView[][] winArray = new SquareImageView[48][3];

    // 28 sets of 4 spots in a row for use with bot algorithms
    private SquareImageView[][] fourCheck = new SquareImageView[28][4];

    // Special groups of spots for bot algorithms.
    private SquareImageView[] centerSpots;
    private SquareImageView[] edgeSpots;
    private SquareImageView[] middleSpots;
    private SquareImageView[] cornerSpots;

    // The different difficulty levels for the bot (Taken from intent)
    protected int botLevel;

    // Used to undo if pressed (Start with no selection)
    private SquareImageView lastClicked = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);

        // Get the player names to display
        this.playerOneName = this.getIntent().getStringExtra("PlayerOneName");
        this.playerTwoName = this.getIntent().getStringExtra("PlayerTwoName");
        this.playerThreeName = this.getIntent().getStringExtra("PlayerThreeName");

        this.playerTwoIsBot = this.getIntent().getBooleanExtra("PlayerTwoIsBot", false);
        this.playerThreeIsBot = this.getIntent().getBooleanExtra("PlayerThreeIsBot", false);

        // Defaults to 1 when no level is passed.
        this.botLevel = this.getIntent().getIntExtra("BotLevel", 1);

        // Get reference to the turn text
        this.turnText = findViewById(R.id.turnText);

        // Got through and get references to all the spaces on the board, and all of the 48 ways to win.
        this.spot11 = findViewById(R.id.spot11);
        // A spot's index is (row - 1) * 5 + (column - 1) from its spotRC name, e.g. spot34 is 2 *
        // 5 + 3 = 13. The neighbour offsets in botMove rely on this layout.
        this.spotArray[0] = this.spot11;
        this.spot12 = findViewById(R.id.spot12);
        this.spotArray[1] = this.spot12;
        this.spot13 = findViewById(R.id.spot13);
        this.spotArray[2] = this.spot13;
        this.spot14 = findViewById(R.id.spot14);
        this.spotArray[3] = this.spot14;
        this.spot15 = findViewById(R.id.spot15);
        this.spotArray[4] = this.spot15;
        this.spot21 = findViewById(R.id.spot21);
        this.spotArray[5] = this.spot21;
        this.spot22 = findViewById(R.id.spot22);
        this.spotArray[6] = this.spot22;
        this.spot23 = findViewById(R.id.spot23);
        this.spotArray[7] = this.spot23;
        this.spot24 = findViewById(R.id.spot24);
        this.spotArray[8] = this.spot24;
        this.spot25 = findViewById(R.id.spot25);
        this.spotArray[9] = this.spot25;
        this.spot31 = findViewById(R.id.spot31);
        this.spotArray[10] = this.spot31;
        this.spot32 = findViewById(R.id.spot32);
        this.spotArray[11] = this.spot32;
        this.spot33 = findViewById(R.id.spot33);
        this.spotArray[12] = this.spot33;
        this.spot34 = findViewById(R.id.spot34);
        this.spotArray[13] = this.spot34;
        this.spot35 = findViewById(R.id.spot35);
        this.spotArray[14] = this.spot35;
        this.spot41 = findViewById(R.id.spot41);
        this.spotArray[15] = this.spot41;
        this.spot42 = findViewById(R.id.spot42);
        this.spotArray[16] = this.spot42;
        this.spot43 = findViewById(R.id.spot43);
        this.spotArray[17] = this.spot43;
        this.spot44 = findViewById(R.id.spot44);
        this.spotArray[18] = this.spot44;
        this.spot45 = findViewById(R.id.spot45);
        this.spotArray[19] = this.spot45;
        this.spot51 = findViewById(R.id.spot51);
        this.spotArray[20] = this.spot51;
        this.spot52 = findViewById(R.id.spot52);
        this.spotArray[21] = this.spot52;
        this.spot53 = findViewById(R.id.spot53);
        this.spotArray[22] = this.spot53;
        this.spot54 = findViewById(R.id.spot54);
        this.spotArray[23] = this.spot54;
        this.spot55 = findViewById(R.id.spot55);
        this.spotArray[24] = this.spot55;
        // 48 rows of three: 15 horizontal, 15 vertical and 9 along each diagonal direction, since
        // a diagonal of three can start in any of 3 rows and 3 columns.
        this.winArray = new SquareImageView[][] {
                {this.spot11, this.spot12, this.spot13},
                {this.spot12, this.spot13, this.spot14},
                {this.spot13, this.spot14, this.spot15},
                {this.spot21, this.spot22, this.spot23},
                {this.spot22, this.spot23, this.spot24},
                {this.spot23, this.spot24, this.spot25},
                {this.spot31, this.spot32, this.spot33},
                {this.spot32, this.spot33, this.spot34},
                {this.spot33, this.spot34, this.spot35},
                {this.spot41, this.spot42, this.spot43},
                {this.spot42, this.spot43, this.spot44},
                {this.spot43, this.spot44, this.spot45},
                {this.spot51, this.spot52, this.spot53},
                {this.spot52, this.spot53, this.spot54},
                {this.spot53, this.spot54, this.spot55},
                {this.spot11, this.spot21, this.spot31},
                {this.spot21, this.spot31, this.spot41},
                {this.spot31, this.spot41, this.spot51},
                {this.spot12, this.spot22, this.spot32},
                {this.spot22, this.spot32, this.spot42},
                {this.spot32, this.spot42, this.spot52},
                {this.spot13, this.spot23, this.spot33},
                {this.spot23, this.spot33, this.spot43},
                {this.spot33, this.spot43, this.spot53},
                {this.spot14, this.spot24, this.spot34},
                {this.spot24, this.spot34, this.spot44},
                {this.spot34, this.spot44, this.spot54},
                {this.spot15, this.spot25, this.spot35},
                {this.spot25, this.spot35, this.spot45},
                {this.spot35, this.spot45, this.spot55},
                {this.spot11, this.spot22, this.spot33},
                {this.spot12, this.spot23, this.spot34},
                {this.spot13, this.spot24, this.spot35},
                {this.spot13, this.spot22, this.spot31},
                {this.spot14, this.spot23, this.spot32},
                {this.spot15, this.spot24, this.spot33},
                {this.spot21, this.spot32, this.spot43},
                {this.spot22, this.spot33, this.spot44},
                {this.spot23, this.spot34, this.spot45},
                {this.spot23, this.spot32, this.spot41},
                {this.spot24, this.spot33, this.spot42},
                {this.spot25, this.spot34, this.spot43},
                {this.spot31, this.spot42, this.spot53},
                {this.spot32, this.spot43, this.spot54},
                {this.spot33, this.spot44, this.spot55},
                {this.spot33, this.spot42, this.spot51},
                {this.spot34, this.spot43, this.spot52},
                {this.spot35, this.spot44, this.spot53}
        };

        // Populate this array - All 28 4-in-a-rows
        this.fourCheck = new SquareImageView[][] {
                {this.spot11, this.spot12, this.spot13, this.spot14},
                {this.spot12, this.spot13, this.spot14, this.spot15},
                {this.spot21, this.spot22, this.spot23, this.spot24},
                {this.spot22, this.spot23, this.spot24, this.spot25},
                {this.spot31, this.spot32, this.spot33, this.spot34},
                {this.spot32, this.spot33, this.spot34, this.spot35},
                {this.spot41, this.spot42, this.spot43, this.spot44},
                {this.spot42, this.spot43, this.spot44, this.spot45},
                {this.spot51, this.spot52, this.spot53, this.spot54},
                {this.spot52, this.spot53, this.spot54, this.spot55},
                {this.spot11, this.spot21, this.spot31, this.spot41},
                {this.spot21, this.spot31, this.spot41, this.spot51},
                {this.spot12, this.spot22, this.spot32, this.spot42},
                {this.spot22, this.spot32, this.spot42, this.spot52},
                {this.spot13, this.spot23, this.spot33, this.spot43},
                {this.spot23, this.spot33, this.spot43, this.spot53},
                {this.spot14, this.spot24, this.spot34, this.spot44},
                {this.spot24, this.spot34, this.spot44, this.spot54},
                {this.spot15, this.spot25, this.spot35, this.spot45},
                {this.spot25, this.spot35, this.spot45, this.spot55},
                {this.spot11, this.spot22, this.spot33, this.spot44},
                {this.spot22, this.spot33, this.spot44, this.spot55},
                {this.spot51, this.spot42, this.spot33, this.spot24},
                {this.spot42, this.spot33, this.spot24, this.spot15},
                {this.spot41, this.spot32, this.spot23, this.spot14},
                {this.spot52, this.spot43, this.spot34, this.spot25},
                {this.spot21, this.spot32, this.spot43, this.spot54},
                {this.spot12, this.spot23, this.spot34, this.spot45}
        };
        // Populate the bot difficulty level arrays
        this.edgeSpots = new SquareImageView[] {this.spot12, this.spot14, this.spot21, this.spot41, this.spot25, this.spot45, this.spot52, this.spot54};
        // The edge, center, middle and corner groups cover each of the 25 spots exactly once (8 +
        // 9 + 4 + 4). The center group is the nine spots blocked during the first round.
        this.centerSpots = new SquareImageView[] {this.spot22, this.spot23, this.spot24, this.spot32, this.spot33, this.spot34, this.spot42, this.spot43, this.spot44};
        this.middleSpots = new SquareImageView[] {this.spot13, this.spot31, this.spot35, this.spot53};
        this.cornerSpots = new SquareImageView[] {this.spot11, this.spot15, this.spot51, this.spot55};

        // Set all the values in the statistic array to 0
        this.statistics[0] = 0;
        this.statistics[1] = 0;
        this.statistics[2] = 0;
        this.statistics[3] = 0;
        this.statistics[4] = 0;

        // Fill in the board for the game
        this.setUpBoard();

        // Make "undo" button functional
        this.undoButton = findViewById(R.id.undoButton);
        this.undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoardActivity.this.lastClicked.setImageID(R.drawable.question);
                BoardActivity.this.lastClicked = null;
                BoardActivity.this.firstClick = false;
                BoardActivity.this.undoButton.setVisibility(View.INVISIBLE);
                BoardActivity.this.playButton.setVisibility(View.INVISIBLE);
                BoardActivity.this.hintButton.setVisibility(View.INVISIBLE);
            }
        });

        // Make "New Game" button functional - Does same as at beginning of program.
        this.newGameButton = findViewById(R.id.newGameButton);
        this.newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoardActivity.this.doRoll(v);
            }
        });

        // Make "Done" button functional
        this.playButton = findViewById(R.id.playButtonBoard);
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the first click was made and the game is not won or tied yet, confirm the move
                if (BoardActivity.this.firstClick && !BoardActivity.this.checkForWin() && !BoardActivity.this.checkForTie()) {
                    BoardActivity.this.clickSpace(BoardActivity.this.lastClicked);
                }
            }
        });

        // Make "Stats" button functional
        this.statsButton = findViewById(R.id.statsButton);
        this.statsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(), StatsActivity.class);
                myIntent.putExtra("Statistics", BoardActivity.this.statistics);
                myIntent.putExtra("PlayerOneName", BoardActivity.this.playerOneName);
                myIntent.putExtra("PlayerTwoName", BoardActivity.this.playerTwoName);
                myIntent.putExtra("PlayerThreeName", BoardActivity.this.playerThreeName);
                BoardActivity.this.startActivity(myIntent);
            }
        });

        // Make "Hint" button functional
        this.hintButton = findViewById(R.id.hintButton);
        this.hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetch the spot for the bot to move and colors it green. There is none when the
                // chosen spot was the last free one.
                SquareImageView hint = BoardActivity.this.botMove(3);
                if (hint != null) {
                    hint.setBackgroundColor(Color.GREEN);
                }
            }
        });

        // Final thing: Roll the dice and send to the right activity for the roll.
        this.doRoll(this.findViewById(R.id.newGameButton));
    }

    // Method to handle output from RollActivity. Decides what to do based on the code returned.
    // This method sets up the game for play.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // Only the board is reset; statistics carry over from earlier games in this
                // activity.
                this.setUpBoard();

                // Just finished rolling. Make necessary changes...
                this.newGameButton.setVisibility(View.INVISIBLE);
                this.statsButton.setVisibility(View.INVISIBLE);
                this.turnText.setVisibility(View.VISIBLE);

                // Get the player order from the intent, and set up first turn. The "-1" to
                // "playerNumber" is for the fact that "nextPlayer()" increments "playerNumber" by
                // one before checking for valid input.
                this.playerOrder = data.getStringArrayExtra("playerOrder");
                this.playerNumber = -1;
                this.doMove();
            }  else if (resultCode == RESULT_CANCELED) {
                // The roll was cancelled: ask whether to abandon the game, otherwise roll again
                new AlertDialog.Builder(this)
                        .setTitle("Abandon Game")
                        .setMessage("This will cause loss of all game statistics. Are you sure you want to proceed?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing drops the statistics, which live only in this
                                // activity.
                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BoardActivity.this.doRoll(BoardActivity.this.findViewById(R.id.newGameButton));
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    // Moves on to the next player. A bot plays its move right away; for a human player the
    // turn text is updated.
    protected void doMove() {
        // Increment to next player
        this.nextPlayer();

        // If it's a bot's move, find a coordinate for move and perform move (algorithm at bottom)
        if (this.playerOrder[this.playerNumber].equals("Bot Two") || this.playerOrder[this.playerNumber].equals("Bot Three")) {
            // Only move if the game is not already won or tied
            if (!this.checkForWin() && !this.checkForTie()) {
                SquareImageView place = this.botMove(this.botLevel);
                this.clickSpace(place);
                // The first call selects the spot and shows the bot's symbol. The second finds the
                // spot equal to lastClicked and confirms the move, which runs the win and tie
                // checks and passes the turn on.
                this.clickSpace(place);
            }
        } else {
            // It's a player's move: Let them do their thing.
            this.turnText.setText(String.format("%s's Turn (%s)", this.playerOrder[this.playerNumber], this.drawableArray[this.playerNumber] == R.drawable.s ? "S" : this.drawableArray[this.playerNumber] == R.drawable.o ? "O" : "X"));
        }
    }

    // Called when a new game is needed
    protected void doRoll(View v) {
        // Change to RollActivity
        Intent intent = new Intent(v.getContext(), RollActivity.class);
        intent.putExtra("PlayerOneName", this.playerOneName);
        intent.putExtra("PlayerTwoName", this.playerTwoName);
        intent.putExtra("PlayerThreeName", this.playerThreeName);
        intent.putExtra("PlayerTwoIsBot", this.playerTwoIsBot);
        intent.putExtra("PlayerThreeIsBot", this.playerThreeIsBot);
        // Request code 1 is the one onActivityResult handles.
        this.startActivityForResult(intent, 1);
    }

    // Method to determine the action of a user selecting a spot.
    // Occurs when: Player taps a free spot (selects it and shows the symbol), or the player taps
    // the already selected spot a second time to confirm the move.
    public void clickSpace(View space) {
        SquareImageView spacePressed = (SquareImageView) space;
        Log.i("SOXSpot", spacePressed.toString());
        // Weeds out condition where player attempts a move that was not earlier selected when not a question
        if (spacePressed.getTag().equals(R.drawable.question) || (this.lastClicked != null && this.lastClicked.equals(spacePressed))) {
            // The selected spot was tapped again: confirm the move
            if (this.lastClicked != null && this.lastClicked.equals(spacePressed)) {
                // If there isn't a win
                if (!this.checkForWin() && !this.checkForTie()) {
                    // Cleared before doMove because a bot move inside doMove calls clickSpace,
                    // which would otherwise treat this spot as its own pending selection.
                    this.lastClicked = null;
                    this.doMove();
                    this.firstClick = false;
                }
                // These buttons are hidden whether or not the game has just ended.
                this.undoButton.setVisibility(View.INVISIBLE);
                this.playButton.setVisibility(View.INVISIBLE);
                this.hintButton.setVisibility(View.INVISIBLE);
            } else {
                // A new spot was chosen: clear the previous selection, if any
                if (this.lastClicked != null) {
                    // The previous tentative symbol is taken back, so only one spot is selected at
                    // a time.
                    this.lastClicked.setImageID(R.drawable.question);
                }

                this.firstClick = true;

                spacePressed.setImageID(this.drawableArray[this.playerNumber]);
                this.lastClicked = spacePressed;
                this.undoButton.setVisibility(View.VISIBLE);
                this.playButton.setVisibility(View.VISIBLE);
                this.hintButton.setVisibility(View.VISIBLE);
            }
        }
    }

    // Method to properly increment the "playerNumber" to point to the next player. Also handles
    // the case where the first round is finished: the 9 center squares, blocked at first, are
    // then opened for play.
    private void nextPlayer() {
        // Increase playerNumber by 1 and wrap around after the third player
        this.playerNumber++;
        // Wraps after player index 2, so the center opens once each of the three players has
        // placed once on the outer ring. The first turn starts from -1 and reaches 0 without
        // wrapping, so the center stays closed.
        if (this.playerNumber > 2) {
            this.playerNumber = 0;
            // Open the center squares if they are still blocked
            if (this.spot22.getTag().equals(R.drawable.nosymbol)) {
                this.spot22.setImageID(R.drawable.question);
                this.spot22.setClickable(true);
                this.spot23.setImageID(R.drawable.question);
                this.spot23.setClickable(true);
                this.spot24.setImageID(R.drawable.question);
                this.spot24.setClickable(true);
                this.spot32.setImageID(R.drawable.question);
                this.spot32.setClickable(true);
                this.spot33.setImageID(R.drawable.question);
                this.spot33.setClickable(true);
                this.spot34.setImageID(R.drawable.question);
                this.spot34.setClickable(true);
                this.spot42.setImageID(R.drawable.question);
                this.spot42.setClickable(true);
                this.spot43.setImageID(R.drawable.question);
                this.spot43.setClickable(true);
                this.spot44.setImageID(R.drawable.question);
                this.spot44.setClickable(true);
            }
        }
        // Un-color all the  board spots
        for (SquareImageView curSpot : this.spotArray) {
            curSpot.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    // Checks for tie - Also ends the game if that be the case. Returns boolean
    // depending on result
    private boolean checkForTie() {
        // Check for tie - Only need to check for question marks
        boolean isTied = true;
        // Only free spots carry the question tag, so a tie means no free spot is left; blocked
        // center spots do not count as free.
        for (SquareImageView curButton : this.spotArray) {
            if (curButton.getTag().equals(R.drawable.question)) {
                isTied = false;
                break;
            }
        }

        if (isTied) {
            // Tie has occured, update the game and tie statistics
            Toast.makeText(getApplicationContext(), "Cat's Game. No Winner.", Toast.LENGTH_LONG).show();
            // statistics[0] counts every finished game, won or tied; statistics[4] counts ties
            // only.
            this.statistics[0]++;

            this.statistics[4]++;

            // End game - By setting all clickables to false: They will not respond to touch events
            for (SquareImageView curButton : this.spotArray) {
                curButton.setClickable(false);
            }
            // Make the New Game button visible, and make the undo button disappear
            this.newGameButton.setVisibility(View.VISIBLE);
            this.statsButton.setVisibility(View.VISIBLE);
            this.turnText.setVisibility(View.INVISIBLE);
            this.undoButton.setVisibility(View.INVISIBLE);
            this.playButton.setVisibility(View.INVISIBLE);
            this.hintButton.setVisibility(View.INVISIBLE);
        }

        return isTied;
    }

    // Method to check for win - This boolean method will be called from other functions to determine
    // game end After finding out if the game has been won, this method will also
    // handle end-of-the-game business (Incrementing score, making the square unclickable)
    private boolean checkForWin() {
        // Check for a win - Will check to see if current game has been won
        boolean isWon = false;
        for (int curWinState=0; curWinState<this.winArray.length; curWinState++) {
            // A row wins when all three spots carry the same placed symbol; question and nosymbol
            // tags never count. Any symbol counts, not only the mover's, and the win is credited
            // to whoever completed the row.
            if (!this.winArray[curWinState][0].getTag().equals(R.drawable.question) && !this.winArray[curWinState][0].getTag().equals(R.drawable.nosymbol) && this.winArray[curWinState][0].getTag().equals(this.winArray[curWinState][1].getTag()) && this.winArray[curWinState][1].getTag().equals(this.winArray[curWinState][2].getTag())) {
                // There has been a win like this. - Color the 3 winning squares
                for (int i=0; i<3; i++) {
                    this.winArray[curWinState][i].setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }

                Toast.makeText(getApplicationContext(), String.format("%s wins!", this.playerOrder[this.playerNumber]), Toast.LENGTH_LONG).show();

                // Perform logic to handle end of game
                this.statistics[0]++;

                // Increment the win count for the right player that just won.
                if (this.playerOrder[this.playerNumber].equals(this.playerOneName)) {
                    this.statistics[1]++;
                } else if (this.playerOrder[this.playerNumber].equals(this.playerTwoName) || (this.playerTwoIsBot && this.playerOrder[this.playerNumber].equals("Bot Two"))) {
                    this.statistics[2]++;
                } else if (this.playerOrder[this.playerNumber].equals(this.playerThreeName) || (this.playerThreeIsBot && this.playerOrder[this.playerNumber].equals("Bot Three"))) {
                    this.statistics[3]++;
                }

                // End game - By setting all clickables to false: They will not respond to touch events
                for (SquareImageView curButton : this.spotArray) {
                    curButton.setClickable(false);
                }

                // Make the New Game button visible, and make the undo button disappear
                this.newGameButton.setVisibility(View.VISIBLE);
                this.statsButton.setVisibility(View.VISIBLE);
                this.turnText.setVisibility(View.INVISIBLE);
                this.undoButton.setVisibility(View.INVISIBLE);
                this.playButton.setVisibility(View.INVISIBLE);
                this.hintButton.setVisibility(View.INVISIBLE);

                // This is a win case
                isWon = true;
                break;
            }
        }

        return isWon;
    }

    @Override
    public void onBackPressed() {
        // Called when the back button is pressed

        new AlertDialog.Builder(this)
            .setTitle("Abandon Game")
            .setMessage("This will cause loss of all game statistics. Are you sure you want to proceed?")
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing
                }
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();

    }

    // Sets ups the spots to proper initial status
    private void setUpBoard() {
        // A won game leaves the spot that ended it chosen; a new game starts with none.
        this.lastClicked = null;
        for (SquareImageView curSpace : this.spotArray) {
            curSpace.setBackgroundColor(Color.TRANSPARENT);
            // Every spot is made clickable again because a finished game left all of them
            // unclickable.
            curSpace.setClickable(true);
        }
        this.spot11.setImageID(R.drawable.question);
        this.spot12.setImageID(R.drawable.question);
        this.spot13.setImageID(R.drawable.question);
        this.spot14.setImageID(R.drawable.question);
        this.spot15.setImageID(R.drawable.question);
        this.spot21.setImageID(R.drawable.question);
        // The center nine start blocked, tagged nosymbol and unclickable; nextPlayer opens them
        // after the first round.
        this.spot22.setImageID(R.drawable.nosymbol);
        this.spot22.setClickable(false);
        this.spot23.setImageID(R.drawable.nosymbol);
        this.spot23.setClickable(false);
        this.spot24.setImageID(R.drawable.nosymbol);
        this.spot24.setClickable(false);
        this.spot25.setImageID(R.drawable.question);
        this.spot31.setImageID(R.drawable.question);
        this.spot32.setImageID(R.drawable.nosymbol);
        this.spot32.setClickable(false);
        this.spot33.setImageID(R.drawable.nosymbol);
        this.spot33.setClickable(false);
        this.spot34.setImageID(R.drawable.nosymbol);
        this.spot34.setClickable(false);
        this.spot35.setImageID(R.drawable.question);
        this.spot41.setImageID(R.drawable.question);
        this.spot42.setImageID(R.drawable.nosymbol);
        this.spot42.setClickable(false);
        this.spot43.setImageID(R.drawable.nosymbol);
        this.spot43.setClickable(false);
        this.spot44.setImageID(R.drawable.nosymbol);
        this.spot44.setClickable(false);
        this.spot45.setImageID(R.drawable.question);
        this.spot51.setImageID(R.drawable.question);
        this.spot52.setImageID(R.drawable.question);
        this.spot53.setImageID(R.drawable.question);
        this.spot54.setImageID(R.drawable.question);
        this.spot55.setImageID(R.drawable.question);
    }

    // Method used to shuffle an array
    private SquareImageView[][] shuffleArray(SquareImageView[][] arr) {
        // Pick random indices that have not been used yet
        Random randomGen = new Random();
        SquareImageView[][] shuffledArr = new SquareImageView[arr.length][arr[0].length];
        ArrayList<Integer> usedIndices = new ArrayList<>();
        int number;
        for (int curIndex=0; curIndex<shuffledArr.length; curIndex++) {
            // Indexes are redrawn until an unused one comes up, so every source row is taken
            // exactly once and the result is a permutation of arr. arr must not be empty, since
            // arr[0] gives the row length.
            number = randomGen.nextInt(shuffledArr.length);
            while (usedIndices.contains(number)) {
                number = randomGen.nextInt(shuffledArr.length);
            }

            // Got a number that is not inside there: Populate and add the used index
            shuffledArr[curIndex] = arr[number].clone();
            usedIndices.add(number);
        }

        return shuffledArr;
    }

    // Overload method for a 1D array. Note that it doesn't change the array passed in, but it
    // always returns the new array, not the original one.
    private SquareImageView[] shuffleArray(SquareImageView[] arr) {
        // Pick random indices that have not been used yet
        Random randomGen = new Random();
        // The clone only supplies an array of the right length; every slot is overwritten below
        // and arr itself keeps its order.
        SquareImageView[] shuffledArr = arr.clone();
        ArrayList<Integer> usedIndices = new ArrayList<>();
        int number;
        for (int curIndex=0; curIndex<shuffledArr.length; curIndex++) {
            number = randomGen.nextInt(shuffledArr.length);
            while (usedIndices.contains(number)) {
                number = randomGen.nextInt(shuffledArr.length);
            }

            // Got a number that is not inside there: Populate and add the used index
            shuffledArr[curIndex] = arr[number];
            usedIndices.add(number);
        }

        return shuffledArr;
    }

    // Returns the spot the bot will use
    // Level can be 1, 2, or 3. 3 for the hardest level, 1 for the easiest
    private SquareImageView botMove(int level) {
        // Algorithms - Different levels will use different algorithms.

        // For all below: Rows of three are taken from 'winArray', rows of four from 'fourCheck'.

        Integer blockedTag = R.drawable.nosymbol;
        Integer unplacedTag = R.drawable.question;
        // Level 1 skips all row searches and goes straight to the center, middle, edge and corner
        // spots, in that order.
        if (level != 1) {
            // Only once the center squares have been opened: look for a row of three that the
            // current player can complete.
            if (!this.spot22.getTag().equals(blockedTag)) {
                SquareImageView[][] winArraySH = this.shuffleArray(this.winArray);
                SquareImageView coord = null;
                for (SquareImageView[] curRow : winArraySH) {
                    // Count the number of empty spaces in the row
                    int emptyCount = 0;
                    for (int i=0; i<3; i++) {
                        if (curRow[i].getTag().equals(unplacedTag)) {
                            emptyCount++;
                        }
                    }

                    // If there is one empty space in this row, check if the other 2 are the same.
                    // Only matters if the current player's symbol is in that row.
                    if (emptyCount == 1) {
                        // With exactly one empty spot, an equal pair can only be the two filled
                        // spots. Checking indexes 0 and 1 always reaches a filled spot wherever
                        // the gap is: a gap at 2 leaves both filled, a gap at 0 leaves 1 filled,
                        // and a gap at 1 leaves 0 filled.
                        if ((curRow[0].getTag().equals(curRow[1].getTag()) || curRow[1].getTag().equals(curRow[2].getTag()) || curRow[0].getTag().equals(curRow[2].getTag())) && (curRow[0].getTag().equals(this.drawableArray[this.playerNumber]) || curRow[1].getTag().equals(this.drawableArray[this.playerNumber]))) {
                            // Find and return the grid coord of the empty square
                            for (int i=0; i<3; i++) {
                                if (curRow[i].getTag().equals(unplacedTag)) {
                                    coord = curRow[i];
                                    break;
                                }
                            }
                        }
                        if (coord != null) {
                            break;
                        }
                    }
                }

                if (coord != null) {
                    return coord;
                } else {
                    Log.i("Info", "No 3 in a row for the current player found");
                }

                // Reuses the same shuffled order. coord is reset because the previous search found
                // nothing.
                coord = null;
                for (SquareImageView[] curRow : winArraySH) {
                    // Count the number of empty spaces in the row
                    int emptyCount = 0;
                    for (int i=0; i<3; i++) {
                        if (curRow[i].getTag().equals(unplacedTag)) {
                            emptyCount++;
                        }
                    }

                    // If there is one empty space in this row, check if the other 2 are the same.
                    // Only matters if the next player's symbol is in that row.
                    if (emptyCount == 1) {
                        // Index of the next player, wrapping: 0 to 1, 1 to 2, 2 to 0.
                        if ((curRow[0].getTag().equals(curRow[1].getTag()) || curRow[1].getTag().equals(curRow[2].getTag()) || curRow[0].getTag().equals(curRow[2].getTag())) && (curRow[0].getTag().equals(this.drawableArray[this.playerNumber == 2 ? 0 : this.playerNumber + 1]) || curRow[1].getTag().equals(this.drawableArray[this.playerNumber == 2 ? 0 : this.playerNumber + 1]))) {
                            // Find and return the grid coord of the empty square
                            for (int i=0; i<3; i++) {
                                if (curRow[i].getTag().equals(unplacedTag)) {
                                    coord = curRow[i];
                                    break;
                                }
                            }
                        }

                        if (coord != null) {
                            break;
                        }
                    }
                }

                if (coord != null) {
                    return coord;
                } else {
                    Log.i("Info", "No 3 in a row for the next player found");
                }
            }

            // Block check: two equal symbols in the middle of a row of four with both ends empty.
            // Only once the center squares have been opened.
            if (!this.spot22.getTag().equals(blockedTag)) {
                // 28 rows of four: 10 horizontal, 10 vertical and 4 along each diagonal direction.
                SquareImageView[][] fourCheckSH = this.shuffleArray(this.fourCheck);
                for (SquareImageView[] row : fourCheckSH) {
                    // Both ends are empty and the two inner spots hold the same symbol, whoever
                    // placed it; the first end is taken.
                    if (row[0].getTag().equals(unplacedTag) && row[3].getTag().equals(unplacedTag) && !row[1].getTag().equals(unplacedTag) && row[1].getTag().equals(row[2].getTag())) {
                        return row[0];
                    }
                }
            }

            // Highest level: look for a row of three that the player after next can complete
            if (level == 3) {
                SquareImageView[][] winArraySH = this.shuffleArray(this.winArray);
                SquareImageView coord = null;
                for (SquareImageView[] curRow : winArraySH) {
                    // Count the number of empty spaces in the row
                    int emptyCount = 0;
                    for (int i=0; i<3; i++) {
                        if (curRow[i].getTag().equals(unplacedTag)) {
                            emptyCount++;
                        }
                    }

                    // If there is one empty space in this row, check if the other 2 are the same.
                    // Only matters if the symbol of the player after next is in that row.
                    if (emptyCount == 1) {
                        // Index of the player after next, i.e. (playerNumber + 2) mod 3: 0 to 2, 1
                        // to 0, 2 to 1.
                        if ((curRow[0].getTag().equals(curRow[1].getTag()) || curRow[1].getTag().equals(curRow[2].getTag()) || curRow[0].getTag().equals(curRow[2].getTag())) && (curRow[0].getTag().equals(this.drawableArray[this.playerNumber + 2 == 3 ? 0 : this.playerNumber + 2 == 4 ? 1 : this.playerNumber + 2]) || curRow[1].getTag().equals(this.drawableArray[this.playerNumber + 2 == 3 ? 0 : this.playerNumber + 2 == 4 ? 1 : this.playerNumber + 2]))) {
                            // Find and return the grid coord of the empty square
                            for (int i=0; i<3; i++) {
                                if (curRow[i].getTag().equals(unplacedTag)) {
                                    coord = curRow[i];
                                    break;
                                }
                            }
                        }

                        if (coord != null) {
                            break;
                        }
                    }

                }

                if (coord != null) {
                    return coord;
                } else {
                    Log.i("Info", "No 3 in a row for the other player found");
                }
            }

            // Highest level, once the center squares have been opened: look for a row of four
            // with both ends empty, one more empty spot and one of the current player's symbols.
            if (!this.spot22.getTag().equals(blockedTag) && level == 3) {
                SquareImageView[][] fourCheckSH = this.shuffleArray(this.fourCheck);
                for (SquareImageView[] curRow : fourCheckSH) {
                    // Count the number of empty spaces in the row
                    int emptySpaces = 0;
                    int currentPlayerSymbolSpaces = 0;
                    // Number of empty spaces at the ends of the row
                    int emptyEnds = 0;

                    for (int i=0; i<4; i++) {
                        // Count empty spaces and the amount that are in fact the current player's
                        // symbols
                        if (curRow[i].getTag().equals(unplacedTag)) {
                            emptySpaces++;
                            if (i == 0 || i == 3) {
                                emptyEnds++;
                            }
                        } else {
                            if (curRow[i].getTag().equals(this.drawableArray[this.playerNumber])) {
                                currentPlayerSymbolSpaces++;
                            }
                        }
                    }

                    // In this case: 3 empty spaces, 1 space that is the right symbol, and both
                    // ends empty. Choose the empty space in the middle
                    if (emptySpaces == 3 && currentPlayerSymbolSpaces == 1 && emptyEnds == 2) {
                        // With three empty spots and both ends empty, exactly one of indexes 1 and
                        // 2 holds the player's symbol, so the other inner spot is returned.
                        return curRow[1].getTag().equals(this.drawableArray[this.playerNumber]) ? curRow[2] : curRow[1];
                    }
                }
            }

            if (level == 3) {
                // Look for a row of three with at least two empty spots and one of the current
                // player's symbols
                SquareImageView[][] winArraySH = this.shuffleArray(this.winArray);
                for (SquareImageView[] curRow : winArraySH) {
                    // Any two of the three spots are empty and the third holds the current
                    // player's symbol.
                    if (((curRow[0].getTag().equals(unplacedTag) && curRow[1].getTag().equals(unplacedTag)) || (curRow[1].getTag().equals(unplacedTag) && curRow[2].getTag().equals(unplacedTag)) || (curRow[0].getTag().equals(unplacedTag) && curRow[2].getTag().equals(unplacedTag))) && (curRow[2].getTag().equals(this.drawableArray[this.playerNumber]) || curRow[1].getTag().equals(this.drawableArray[this.playerNumber]) || curRow[0].getTag().equals(this.drawableArray[this.playerNumber]))) {
                        // Find and return the grid coord of the empty square
                        for (int i=0; i<3; i++) {
                            // At least two spots are empty, so this loop always returns before the
                            // null below.
                            if (curRow[i].getTag().equals(unplacedTag)) {
                                return curRow[i];
                            }
                        }
                        return null;
                    }
                }
                // No two in a row was found
                Log.i("info", "No two in a row found");
            }
        }

        // Use a center spot if possible, once the center squares have been opened. The very
        // middle is preferred.
        if (!this.spot22.getTag().equals(blockedTag)) {
            SquareImageView coord = null;
            if (this.spot33.getTag().equals(unplacedTag)) {
                coord = this.spot33;
            } else {
                // Offsets of the 8 neighbouring spots in the 5x5 spotArray
                int[] indexArray = new int[] {-6,-5,-4,-1,1,4,5,6};
                int ownedSymbols = 0;
                for (SquareImageView curCoord : this.shuffleArray(this.centerSpots)) {
                    // Find the index of the spot in the spotArray.
                    int cIndex = 0;
                    for (int i=0; i<this.spotArray.length; i++) {
                        if (this.spotArray[i].equals(curCoord)) {
                            cIndex = i;
                            break;
                        }
                    }

                    if (curCoord.getTag().equals(unplacedTag)) {
                        // Below the highest level the first free center spot is taken
                        if (level != 3) {
                            coord = curCoord;
                            break;
                        }

                        // Highest level: find the free spot with the most neighbouring
                        // symbols of the current player
                        int tempCount = 0;
                        for (int curIndex : indexArray) {
                            if (this.spotArray[cIndex + curIndex].getTag().equals(this.drawableArray[this.playerNumber])) {
                                tempCount++;
                            }
                        }

                        // Uses <=, and ownedSymbols starts at 0, so any free center spot is taken
                        // and later spots win ties. As a result coord is always set when a center
                        // spot is free.
                        if (ownedSymbols <= tempCount) {
                            ownedSymbols = tempCount;
                            coord = curCoord;
                        }
                    }
                }

            }

            if (coord != null) {
                return coord;
            } else {
                Log.i("info", "No center spot found");
            }
        }

        // Use middle spot() if possible
        for (SquareImageView curCoord : this.shuffleArray(this.middleSpots)) {
            if (curCoord.getTag().equals(unplacedTag)) {
                return curCoord;
            }
        }
        Log.i("info", "No edge spot found");

        // Use edge case if possible
        for (SquareImageView curCoord : this.shuffleArray(this.edgeSpots)) {
            if (curCoord.getTag().equals(unplacedTag)) {
                return curCoord;
            }
        }
        Log.i("info", "No edge spot found");

        // Use corner case if possible
        for (SquareImageView curCoord : this.shuffleArray(this.cornerSpots)) {
            if (curCoord.getTag().equals(unplacedTag)) {
                return curCoord;
            }
        }
        // No free spot was found
        Log.i("info", String.format("No corner spot found (that's impossible) %d %d", this.spot11.getTag(), this.cornerSpots[0].getTag()));

        // Reached only when none of the spots checked above is free.
        return null;
    }

}
