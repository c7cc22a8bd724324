/*
 * Drives the game end to end under Robolectric. Each test fills in the set-up screen and follows
 * the intent it starts into a real board. The board's roll request is answered by handing back a
 * chosen S, O, X order, so the roll screen does not have to run. Moves are made by tapping spots
 * looked up by row-and-column number. Results are read back from spot tags, background colours,
 * button visibility, toasts, dialogs and the stats screen. Every helper reads the board field, so
 * start or startGame must run first, and roll must answer each roll request the board makes.
 */
package com.zenmetra.soxplusthegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    /**
     * Set by start and read by every other helper, so none of them works before a test has opened
     * a board.
     */
    private BoardActivity board;

    /** Opens the board from the set-up screen; a null name marks that seat as a bot. */
    private void start(int levelButton, String one, String two, String three) {
        // The set-up screen builds the board's intent, so names, bot seats and level reach the
        // board the way a player's choices would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.playerOneName)).setText(one);
        ((EditText) main.findViewById(R.id.playerTwoName)).setText(two == null ? "" : two);
        ((EditText) main.findViewById(R.id.playerThreeName)).setText(three == null ? "" : three);
        if (two == null) {
            main.findViewById(R.id.playerTwoBot).performClick();
        }
        if (three == null) {
            main.findViewById(R.id.playerThreeBot).performClick();
        }
        main.findViewById(levelButton).performClick();
        main.findViewById(R.id.playButtonMain).performClick();
        // Only the intent that the Play click started is used. After setup runs create, start and
        // resume, the board has already asked for a roll.
        board = Robolectric.buildActivity(BoardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Ends the roll that the board asked for with this order of S, O and X, as RollActivity returns it. */
    private void roll(String... order) {
        // Reads the board's pending request, so this breaks if the board has not asked for a new
        // roll since the last one was answered.
        Intent asked = shadowOf(board).getNextStartedActivityForResult().intent;
        // The board gets the order through onActivityResult as if RollActivity had finished: the
        // first name plays S, the second O and the third X.
        shadowOf(board).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("playerOrder", order));
    }

    /** Ann (S), Ben (O) and the third seat (X) start playing; a null name makes the third seat a bot. */
    private void startGame(int levelButton, String three) {
        start(levelButton, "Ann", "Ben", three);
        roll("Ann", "Ben", three == null ? "Bot Three" : three);
    }

    /** The spot in row r and column c, given as rc. */
    private SquareImageView spot(int rc) {
        // Looks the view up by its resource name, so 34 becomes spot34, in row 3, column 4.
        return board.findViewById(board.getResources().getIdentifier("spot" + rc, "id", board.getPackageName()));
    }

    private void tap(int... spots) {
        for (int rc : spots) {
            spot(rc).performClick();
        }
    }

    /** Each spot is chosen and then confirmed by a second tap. */
    private void move(int... spots) {
        for (int rc : spots) {
            // The first tap chooses the spot and the second tap confirms it and passes the turn. A
            // bot seat next in line has already moved by the time this returns.
            tap(rc, rc);
        }
    }

    private Object tag(int rc) {
        return spot(rc).getTag();
    }

    /**
     * Checks all 25 spots, building each rc as r * 10 + c; r = 4 and c = 2 gives spot42.
     */
    private int countTagged(int drawable) {
        int count = 0;
        for (int r = 1; r <= 5; r++) {
            for (int c = 1; c <= 5; c++) {
                count += tag(r * 10 + c).equals(drawable) ? 1 : 0;
            }
        }
        return count;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return board.findViewById(id).getVisibility();
    }

    private int background(int rc) {
        return ((ColorDrawable) spot(rc).getBackground()).getColor();
    }

    private StatsActivity stats() {
        board.findViewById(R.id.statsButton).performClick();
        // The stats screen is built from the intent that the button started.
        return Robolectric.buildActivity(StatsActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
    }

    private void answer(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the button's handler posted, such as finishing or
        // asking for a new roll, before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRollReturnsTheOrderThatTheBoardPlays() throws Exception {
        start(R.id.botLevelEasy, "Ann", null, "Cat");
        Intent asked = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(RollActivity.class.getName(), asked.getComponent().getClassName());

        RollActivity roll = Robolectric.buildActivity(RollActivity.class, asked).setup().get();
        View play = roll.findViewById(R.id.playButtonRoll);
        assertFalse(play.isEnabled());
        // The roll screen enables Play on its own after real time passes. The loop therefore
        // sleeps and idles the looper for up to five seconds rather than asserting at once.
        long end = System.currentTimeMillis() + 5000;
        while (!play.isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(play.isEnabled());
        play.performClick();

        assertTrue(roll.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(roll).getResultCode());
        Intent result = shadowOf(roll).getResultIntent();
        String[] order = result.getStringArrayExtra("playerOrder");
        // Only the set of names is checked, so the checks below must hold whichever seat comes
        // first.
        assertEquals(new HashSet<>(Arrays.asList("Ann", "Bot Two", "Cat")), new HashSet<>(Arrays.asList(order)));

        shadowOf(board).receiveResult(asked, Activity.RESULT_OK, result);
        // If the bot rolled first, its S is already down when the result arrives, so order[1]
        // plays O and one S shows. Otherwise order[0] plays S on an empty board.
        int first = order[0].equals("Bot Two") ? 1 : 0;
        assertEquals(String.format("%s's Turn (%s)", order[first], first == 0 ? "S" : "O"), text(board, R.id.turnText));
        assertEquals(first == 0 ? 0 : 1, countTagged(R.drawable.s));
    }

    @Test
    public void backOnTheRollAsksToAbandonTheGame() {
        start(R.id.botLevelEasy, "Ann", "Ben", "Cat");
        Intent asked = shadowOf(board).getNextStartedActivityForResult().intent;
        RollActivity roll = Robolectric.buildActivity(RollActivity.class, asked).setup().get();
        roll.onBackPressed();
        // Back on the roll screen returns RESULT_CANCELED, which the board answers with the
        // Abandon Game dialog.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(roll).getResultCode());

        shadowOf(board).receiveResult(asked, Activity.RESULT_CANCELED, shadowOf(roll).getResultIntent());
        // Keeping the game makes the board ask for a fresh roll.
        answer("Abandon Game", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(board.isFinishing());
        asked = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(RollActivity.class.getName(), asked.getComponent().getClassName());

        // A cancel with an empty intent brings the same dialog.
        shadowOf(board).receiveResult(asked, Activity.RESULT_CANCELED, new Intent());
        answer("Abandon Game", DialogInterface.BUTTON_POSITIVE);
        assertTrue(board.isFinishing());
    }

    @Test
    public void aTurnIsChosenMovedUndoneAndConfirmed() {
        startGame(R.id.botLevelEasy, "Cat");
        assertEquals("Ann's Turn (S)", text(board, R.id.turnText));

        // On the opening turn the centre shows nosymbol, and tapping it neither chooses it nor
        // shows Undo.
        tap(33);
        assertEquals(R.drawable.nosymbol, tag(33));
        assertEquals(View.INVISIBLE, visibility(R.id.undoButton));

        tap(11);
        assertEquals(R.drawable.s, tag(11));
        for (int button : new int[] {R.id.undoButton, R.id.playButtonBoard, R.id.hintButton}) {
            assertEquals(View.VISIBLE, visibility(button));
        }
        // Tapping another spot moves the choice: the old spot returns to question.
        tap(12);
        assertEquals(R.drawable.question, tag(11));
        assertEquals(R.drawable.s, tag(12));

        board.findViewById(R.id.undoButton).performClick();
        assertEquals(R.drawable.question, tag(12));
        assertEquals(View.INVISIBLE, visibility(R.id.playButtonBoard));
        assertEquals("Ann's Turn (S)", text(board, R.id.turnText));

        move(12);
        assertEquals(R.drawable.s, tag(12));
        assertEquals("Ben's Turn (O)", text(board, R.id.turnText));
        assertEquals(View.INVISIBLE, visibility(R.id.undoButton));

        tap(13);
        // Play confirms the chosen spot, just as a second tap on it would.
        board.findViewById(R.id.playButtonBoard).performClick();
        assertEquals(R.drawable.o, tag(13));
        assertEquals("Cat's Turn (X)", text(board, R.id.turnText));
        // The centre stays blocked until all three players have moved once; after Cat's move it
        // can be chosen.
        assertEquals(R.drawable.nosymbol, tag(33));

        move(14);
        assertEquals("Ann's Turn (S)", text(board, R.id.turnText));
        assertEquals(R.drawable.question, tag(33));
        tap(33);
        assertEquals(R.drawable.s, tag(33));
    }

    @Test
    public void aWinAndATieAreCountedAcrossNewGames() {
        startGame(R.id.botLevelEasy, "Cat");
        // Ann holds 11 and 12, Ben 51 and 52, and Cat 55 and 54, so 13 completes Ann's top row.
        move(11, 51, 55, 12, 52, 54);

        tap(15);
        // With 15 chosen, the hint turns only 13 green.
        board.findViewById(R.id.hintButton).performClick();
        for (int r = 1; r <= 5; r++) {
            for (int c = 1; c <= 5; c++) {
                assertEquals("spot" + r + c, r * 10 + c == 13, background(r * 10 + c) == Color.GREEN);
            }
        }

        // The first tap moves the choice from 15 to 13, and the second tap confirms it and ends
        // the game.
        move(13);
        assertEquals("Ann wins!", ShadowToast.getTextOfLatestToast());
        int accent = board.getResources().getColor(R.color.colorAccent);
        for (int rc : new int[] {11, 12, 13}) {
            assertEquals(accent, background(rc));
        }
        // After a win the spots stop taking taps, and New Game replaces the turn text.
        assertFalse(spot(44).isClickable());
        assertEquals(View.VISIBLE, visibility(R.id.newGameButton));
        assertEquals(View.INVISIBLE, visibility(R.id.turnText));
        StatsActivity stats = stats();
        assertEquals("Ann", text(stats, R.id.playerOneTitle));
        assertEquals("1", text(stats, R.id.playerOneWins));
        assertEquals("0", text(stats, R.id.playerOneLosses));
        assertEquals("Ben", text(stats, R.id.playerTwoTitle));
        assertEquals("1", text(stats, R.id.playerTwoLosses));

        board.findViewById(R.id.newGameButton).performClick();
        // New Game asks for a roll again. The same order gives Ann S on a cleared board, with the
        // centre blocked once more.
        roll("Ann", "Ben", "Cat");
        assertEquals(R.drawable.question, tag(11));
        assertEquals(R.drawable.nosymbol, tag(33));
        assertTrue(spot(11).isClickable());
        assertEquals(View.INVISIBLE, visibility(R.id.newGameButton));
        // The spot that ended the last game is only chosen, not taken as a confirmation.
        tap(13);
        assertEquals(R.drawable.s, tag(13));
        assertEquals("Ann's Turn (S)", text(board, R.id.turnText));

        tap(13);
        // After Ann's 13, these 23 moves cycle Ben, Cat, Ann and fill every spot but 44 without a
        // win, leaving the 25th move to Ann.
        move(14, 11, 12, 15, 31, 25, 21, 35, 41, 45, 55, 52, 51, 23, 53, 54, 32, 22, 33, 34, 24, 43, 42);
        // With the last free spot chosen there is no other spot to hint at.
        tap(44);
        board.findViewById(R.id.hintButton).performClick();
        assertEquals(Color.TRANSPARENT, background(44));
        tap(44);
        assertEquals("Cat's Game. No Winner.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(R.id.newGameButton));
        stats = stats();
        // Totals carry over between games: Ann keeps her win, Ben keeps his loss, and the tie adds
        // one.
        assertEquals("1", text(stats, R.id.playerOneWins));
        assertEquals("0", text(stats, R.id.playerOneLosses));
        assertEquals("0", text(stats, R.id.playerTwoWins));
        assertEquals("1", text(stats, R.id.playerTwoLosses));
        assertEquals("1", text(stats, R.id.ties));
    }

    /** Ann (S) and Ben (O) play 11, 52, 15 and 43 around the bot (X); O then threatens 34. */
    private void playAroundTheBot(int levelButton) {
        // A null third name makes seat three a bot, named Bot Three, which moves right after Ben
        // with no tap.
        startGame(levelButton, null);
        move(11, 52);
        assertEquals(1, countTagged(R.drawable.x));
        // Which of the four middle edge spots gets the X is not fixed.
        assertTrue(Arrays.asList(13, 31, 35, 53).stream().anyMatch(rc -> tag(rc).equals(R.drawable.x)));
        // Ben's O on 52 and 43 lines up with 34, and the bot moves again before Ann's turn comes
        // back.
        move(15, 43);
        assertEquals("Ann's Turn (S)", text(board, R.id.turnText));
    }

    @Test
    public void anEasyBotTakesAMiddleSpotThenTheCentre() {
        playAroundTheBot(R.id.botLevelEasy);
        // The easy bot takes the now open centre rather than 34.
        assertEquals(R.drawable.x, tag(33));
    }

    @Test
    public void aHardBotBlocksThePlayerAfterNext() {
        playAroundTheBot(R.id.botLevelHard);
        // Ben moves after Ann, so 34 blocks the player two turns after the bot.
        assertEquals(R.drawable.x, tag(34));
    }

    @Test
    public void aMediumBotBlocksTheNextPlayer() {
        startGame(R.id.botLevelMedium, null);
        move(12, 51, 22, 55);
        // Ann's S on 12 and 22 points at 32, and Ann moves right after the bot.
        assertEquals(R.drawable.x, tag(32));
    }

    @Test
    public void aMediumBotCompletesItsRowAndWins() {
        startGame(R.id.botLevelMedium, null);
        move(11, 15, 51, 55);
        // After Ann 11, Ben 15, Ann 51 and Ben 55, the bot's second X takes the centre.
        assertEquals(R.drawable.x, tag(33));
        // The bot's third X, played on its own turn after Ben's 41, completes a line and ends the
        // game.
        move(14, 41);

        assertEquals("Bot Three wins!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, countTagged(R.drawable.x));
        StatsActivity stats = stats();
        assertEquals("Bot Three", text(stats, R.id.playerThreeTitle));
        assertEquals("1", text(stats, R.id.playerThreeWins));
        assertEquals("1", text(stats, R.id.playerOneLosses));
    }

    @Test
    public void backOnTheBoardAsksToAbandonTheGame() {
        startGame(R.id.botLevelEasy, "Cat");
        board.onBackPressed();
        answer("Abandon Game", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(board.isFinishing());
        board.onBackPressed();
        answer("Abandon Game", DialogInterface.BUTTON_POSITIVE);
        assertTrue(board.isFinishing());
    }

    @Test
    public void everySpotIsAsTallAsItIsWide() {
        startGame(R.id.botLevelEasy, "Cat");
        // Idling lets the pending layout pass run, so the spots have real sizes.
        shadowOf(Looper.getMainLooper()).idle();
        for (int rc : new int[] {11, 33, 55}) {
            assertNotEquals(0, spot(rc).getWidth());
            assertEquals(spot(rc).getWidth(), spot(rc).getHeight());
        }
    }
}
