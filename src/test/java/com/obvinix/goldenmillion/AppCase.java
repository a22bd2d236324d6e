/*
 * Base class for the Robolectric tests. host() runs before each test: it gives every audio source
 * a playable length and records each MediaPlayer made. The static helpers start screens, follow
 * the intents those screens start, advance the main looper clock, and read back clips and
 * backgrounds. A test builds a screen with start or launch, acts with click, moves time with idle,
 * then follows the next screen.
 */
package com.obvinix.goldenmillion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part for the tests: playable clips, and the screens started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    /**
     * Every MediaPlayer created during one test, in creation order. lastClip reads the newest one,
     * and tests reach earlier ones by position.
     */
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void host() {
        // Every clip reports 60000 ms with no prepare delay, so a clip finishes only after the
        // looper clock passes 60 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and its first layout, so its
        // views are ready to read.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app as its launcher does: the activity that the manifest's launch intent names. */
    protected static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, which the isShown checks in the tests need.
        return Robolectric.buildActivity(launcher, launch).setup().visible().get();
    }

    /** Starts the screen that the given one asked for, with the intent it built. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed once. The assert fails early if the screen started a different class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static void idle(long ms) {
        // Moves the main looper clock forward by ms and runs every posted task due in that span,
        // so the screens' delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted for now, but no task delayed into the future.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The name of the clip that the newest player was made for. */
    protected String lastClip() {
        // Throws if no player has been made yet. getSourceResId maps the player back to the raw
        // resource it plays.
        return RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(shadowOf(players.get(players.size() - 1)).getSourceResId());
    }

    protected static int background(Activity activity, int id) {
        View view = activity.findViewById(id);
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    protected static Intent question(int quesNum, boolean mute) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class);
        intent.putExtra("quesNum", quesNum);
        intent.putExtra("mute", mute);
        // All five lifeline flags start true, so every help shows as available unless a test
        // overrides one extra.
        for (String flag : new String[] {"iHalf", "iReplace", "iFans", "iCall", "iAllAnswers"}) {
            intent.putExtra(flag, true);
        }
        return intent;
    }
}
