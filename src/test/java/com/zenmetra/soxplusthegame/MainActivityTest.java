/*
 * Checks the set-up screen on its own under Robolectric. The tests cover which fields show for
 * player and bot seats, what Play puts into the board's intent, how blank names stop it, and that
 * the instructions page through to the end. JUnit creates a fresh instance for each test, so main
 * always starts from a newly set-up screen. The play helper reads back whatever intent the last
 * click started.
 */
package com.zenmetra.soxplusthegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private void name(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /**
     * Returns the next started intent, or null when the click started nothing, which is how a
     * refused start shows.
     */
    private Intent play() {
        main.findViewById(R.id.playButtonMain).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void launcherOpensTheSetUpScreen() throws Exception {
        // The launch intent gives the launcher class only as a string, so the class is loaded by
        // name to prove that it is MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenmetra.soxplusthegame");
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(start instanceof MainActivity);
        for (int id : new int[] {R.id.playerOneName, R.id.playerTwoName, R.id.playerThreeName, R.id.playButtonMain}) {
            assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
        }
        // With both seats as players, the bot level choice stays hidden.
        assertEquals(View.INVISIBLE, start.findViewById(R.id.botLevelGroup).getVisibility());
    }

    @Test
    public void botSeatsShowTheLevelUntilNeitherIsABot() {
        main.findViewById(R.id.playerTwoBot).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.playerTwoName).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.botLevelGroup).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.botLevelLabel).getVisibility());

        main.findViewById(R.id.playerThreeBot).performClick();
        // Seat two shows its name again, but the level stays because seat three is still a bot.
        main.findViewById(R.id.playerTwoPlayer).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.playerTwoName).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.botLevelGroup).getVisibility());

        main.findViewById(R.id.botLevelHard).performClick();
        name(R.id.playerOneName, "Ann");
        name(R.id.playerTwoName, "Ben");
        // Hard is sent as 3, Medium as 2, and a level never touched as 1.
        assertEquals(3, play().getIntExtra("BotLevel", 0));

        main.findViewById(R.id.botLevelMedium).performClick();
        // Once neither seat is a bot the level is hidden, yet the last choice is still sent with
        // Play.
        main.findViewById(R.id.playerThreePlayer).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.botLevelGroup).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.botLevelLabel).getVisibility());
        name(R.id.playerThreeName, "Cat");
        assertEquals(2, play().getIntExtra("BotLevel", 0));
    }

    @Test
    public void playStartsTheBoardWithNamesBotsAndLevel() {
        name(R.id.playerOneName, "Ann");
        name(R.id.playerTwoName, "Ben");
        main.findViewById(R.id.playerThreeBot).performClick();
        Intent board = play();

        assertEquals(BoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("Ann", board.getStringExtra("PlayerOneName"));
        assertEquals("Ben", board.getStringExtra("PlayerTwoName"));
        // Each default is the opposite of the expected value, so a missing extra fails the test
        // instead of passing it.
        assertFalse(board.getBooleanExtra("PlayerTwoIsBot", true));
        assertTrue(board.getBooleanExtra("PlayerThreeIsBot", false));
        assertEquals(1, board.getIntExtra("BotLevel", 0));
    }

    @Test
    public void aBlankOrSpacesNameStopsWithMissingName() {
        name(R.id.playerOneName, "Ann");
        // A name of only spaces counts as missing: no board starts and a Missing Name alert
        // appears.
        name(R.id.playerTwoName, "   ");
        name(R.id.playerThreeName, "Cat");
        assertNull(play());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Missing Name", shadowOf(alert).getTitle().toString());

        name(R.id.playerTwoName, "Ben");
        // An empty third name stops Play the same way.
        name(R.id.playerThreeName, "");
        assertNull(play());
    }

    @Test
    public void instructionsOpenFromSetUpAndPageThroughToTheEnd() {
        main.findViewById(R.id.instructionsButton).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), opened.getComponent().getClassName());

        InstructionsActivity pages = Robolectric.buildActivity(InstructionsActivity.class, opened).setup().get();
        int[] ids = {R.id.instructions1, R.id.instructions2, R.id.instructions3,
                R.id.instructions4, R.id.instructions5, R.id.instructions6};
        // Clicking page i hides it and shows page i + 1 for the first five pages; only a click on
        // the sixth page finishes the screen.
        for (int page = 0; page < 5; page++) {
            pages.findViewById(ids[page]).performClick();
            assertEquals(View.INVISIBLE, pages.findViewById(ids[page]).getVisibility());
            assertEquals(View.VISIBLE, pages.findViewById(ids[page + 1]).getVisibility());
            assertFalse(pages.isFinishing());
        }
        pages.findViewById(ids[5]).performClick();
        assertTrue(pages.isFinishing());
    }
}
