/*
 * Checks SoundManager on its own and through a screen's lifecycle. It covers which raw clip each
 * number and state picks, which clips loop, that a finished clip releases its player, and that a
 * screen pauses and resumes its music at the same position. play builds and starts a manager, lets
 * the looper run the posted work, and returns the newest clip's name.
 */
package com.obvinix.goldenmillion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.Set;

public class SoundManagerTest extends AppCase {

    private String play(int number, String state) {
        new SoundManager(RuntimeEnvironment.getApplication(), number, state).start();
        // Runs what start posted, so the player reaches STARTED before the check.
        idle(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
        return lastClip();
    }

    @Test
    public void eachNumberPlaysItsClip() {
        for (int number = 1; number <= 15; number++) {
            // Numbers 1 to 15 name a stage, and the state picks its start or win clip.
            assertEquals("m_q" + number + "_start", play(number, "start"));
            assertEquals("m_q" + number + "_win", play(number, "win"));
        }
        String[] clips = {"m_main_background", "m_question_background", "m_button_click", "m_reblace",
            "m_half", "m_fans", "m_call_start", "m_call_resume", "m_call_end"};
        // The other numbers take a null state; only 0, 16 and 25 loop.
        int[] numbers = {0, 16, 18, 21, 22, 23, 24, 25, 26};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(clips[i], play(numbers[i], null));
            MediaPlayer player = players.get(players.size() - 1);
            assertEquals(numbers[i] == 0 || numbers[i] == 16 || numbers[i] == 25, player.isLooping());
        }
        Set<String> lose = new HashSet<>();
        // Number 17 draws one of three lose clips; 60 draws are made so that all three turn up.
        for (int i = 0; i < 60; i++) {
            lose.add(play(17, null));
        }
        assertEquals(Set.of("m_lose", "m_lose2", "m_lose3"), lose);
    }

    @Test
    public void clipEndsByItself() {
        SoundManager sound = new SoundManager(RuntimeEnvironment.getApplication(), 18, null);
        sound.start();
        // A player used after its release throws, as on a device.
        shadowOf(players.get(0)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // 60000 ms is the whole clip length set in host(), so completion runs and the player ends
        // released.
        idle(60000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(sound.isSoundCompleted());
        // Screens still pause and stop a clip that has ended, as the call screen's button does.
        sound.pause();
        sound.resume();
        sound.stop();
    }

    @Test
    public void screenPausesSoundInBackgroundAndResumes() {
        ActivityController<LoseActivity> lose =
                Robolectric.buildActivity(LoseActivity.class, new Intent().putExtra("mute", false)).setup();
        MediaPlayer background = players.get(0);
        // 1500 ms of play pass before the screen goes to the background.
        idle(1500);
        lose.pause().stop();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(background).getState());
        int position = background.getCurrentPosition();
        assertTrue(position >= 1500);
        // 5000 ms pass while paused, yet resume continues from the saved position.
        idle(5000);
        lose.restart().resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(background).getState());
        assertEquals(position, background.getCurrentPosition());
    }
}
