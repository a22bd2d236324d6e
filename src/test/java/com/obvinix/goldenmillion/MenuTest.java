/*
 * Covers the menu and the screens around the game: launching, carrying the mute flag in intents,
 * the won, lose and about screens, and the exit dialog every screen shows on back. Screens are
 * built through AppCase. assertExits turns System.exit into an exception for the span of one
 * action. handle registers a made-up viewer so that a rate link can resolve.
 */
package com.obvinix.goldenmillion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppCase {

    @Test
    public void launcherOpensMenuWithMainBackground() throws Exception {
        // Goes through the manifest's launch intent rather than naming MainActivity.
        Activity menu = launch();

        assertEquals("لعبة جديدة", ((Button) menu.findViewById(R.id.bNew_game)).getText().toString());
        assertTrue(menu.findViewById(R.id.bMillion).isShown() && menu.findViewById(R.id.bAbout).isShown()
                && menu.findViewById(R.id.bExit).isShown() && menu.findViewById(R.id.adView).isShown());
        assertFalse(((ToggleButton) menu.findViewById(R.id.mute)).isChecked());
        assertEquals("m_main_background", lastClip());
        // The menu music loops and is already playing straight after launch.
        assertTrue(players.get(0).isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void muteIsKeptFromMenuToQuestion() {
        MainActivity menu = start(MainActivity.class, new Intent());
        click(menu, R.id.mute);
        // Muting releases the menu player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        click(menu, R.id.bNew_game);
        // When muted, the question opens after 1000 ms and no start clip is made, so only the
        // released menu player exists.
        idle(1000);
        QuestionActivity question = follow(menu, QuestionActivity.class);
        assertTrue(((ToggleButton) question.findViewById(R.id.mute)).isChecked());
        assertEquals(1, players.size());

        click(question, R.id.mute);
        // Unmuting in the question starts its background clip as the second player; muting again
        // releases that player.
        assertEquals("m_question_background", lastClip());
        click(question, R.id.mute);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        click(question, R.id.bA);
        idle(2000);
        // The mute state travels in the intent of the next screen, and answering while muted makes
        // no new player.
        assertTrue(shadowOf(question).getNextStartedActivity().getBooleanExtra("mute", false));
        assertEquals(2, players.size());
    }

    @Test
    public void wonAndLoseButtonsReturnToMenu() {
        for (Class<? extends Activity> screen : new Class[] {WonActivity.class, LoseActivity.class}) {
            for (boolean mute : new boolean[] {true, false}) {
                // Each end screen is tried with both mute values. The menu it opens shows the same
                // toggle state, and the end screen finishes.
                Activity activity = start(screen, new Intent().putExtra("mute", mute));
                click(activity, R.id.bMain);
                MainActivity menu = follow(activity, MainActivity.class);
                assertEquals(mute, ((ToggleButton) menu.findViewById(R.id.mute)).isChecked());
                assertTrue(activity.isFinishing());
            }
        }
        // Only the unmuted runs play sound, so the last clip is the menu background.
        assertEquals("m_main_background", lastClip());
    }

    @Test
    public void aboutSendsMailSharesAndRates() {
        AboutUs about = start(AboutUs.class, new Intent().putExtra("mute", false));
        click(about, R.id.bEmail);
        // Mail and share each go through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        click(about, R.id.bShare);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());

        // From here, an intent that nothing resolves fails to start. Rate with no handler
        // therefore starts nothing and shows the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(about, R.id.bRate);
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
        // With only the web link resolvable, rate opens it. Once the market link also resolves,
        // rate opens the market link, so that link is tried first.
        handle("https://play.google.com/store/apps/details?id=com.obvinix.goldenmillion");
        click(about, R.id.bRate);
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("https://"));
        handle("market://details?id=com.obvinix.goldenmillion");
        click(about, R.id.bRate);
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("market://"));

        click(about, R.id.bMain);
        assertFalse(follow(about, MainActivity.class).isFinishing());
    }

    private static void handle(String url) {
        // A made-up viewer activity matched to ACTION_VIEW with this exact URI, so that intent
        // resolves.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "org.example.viewer.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
    }

    @Test
    public void exitAndBackAskToLeave() {
        MainActivity menu = start(MainActivity.class, new Intent());
        // The menu's exit button ends the process with status 0.
        assertExits(() -> click(menu, R.id.bExit));

        Intent muted = new Intent().putExtra("mute", true);
        // Every screen is built muted so no sound starts, and each gets the same check.
        Activity[] screens = {
            start(MainActivity.class, muted),
            start(QuestionActivity.class, question(1, true)),
            start(CurrentCashActivity.class, question(2, true)),
            start(CallActivity.class, question(2, true).putExtra("correct", "A")),
            start(FansActivity.class, question(2, true).putExtra("correct", "A")),
            start(Encyclopedia.class, muted),
            start(AboutUs.class, muted),
            start(WonActivity.class, muted),
            start(LoseActivity.class, muted),
        };
        for (Activity screen : screens) {
            screen.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("هل تريد الخروج من البرنامج ؟", shadowOf(dialog).getMessage().toString());
            // The negative button closes the dialog and keeps the screen open. A second back asks
            // again, and the positive button then exits with status 0.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
            assertFalse(dialog.isShowing() || screen.isFinishing());
            screen.onBackPressed();
            AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertExits(() -> {
                again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle(0);
            });
        }
    }

    @SuppressWarnings("removal")
    private static void assertExits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException. checkPermission allows everything
        // else, including restoring the old manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            action.run();
            // Reached only if no exit happened. An AssertionError is not a RuntimeException, so
            // the catch below lets it through.
            throw new AssertionError("the app did not end");
        } catch (RuntimeException e) {
            Throwable cause = e;
            // The SecurityException can arrive wrapped in other exceptions, so the cause chain is
            // walked down to it.
            while (!(cause instanceof SecurityException)) {
                cause = cause.getCause();
            }
            assertEquals("exit 0", cause.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
