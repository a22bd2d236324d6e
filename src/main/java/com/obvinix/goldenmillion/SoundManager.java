/*
 * Plays one audio clip from the app's raw resources per instance, chosen by a numeric code and,
 * for codes 1 to 15, a state string of "start" or "win". The constructor only stores the
 * selection. start() creates the MediaPlayer and wires it through playerStart, and after that
 * pause, resume and stop act on that player. A completion flag is written from the completion
 * callback and reset by start(). pause, resume and stop all read it so they skip a player that has
 * already released itself. Codes 0, 16 and 25 loop, and the other handled codes play once.
 */
package com.obvinix.goldenmillion;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Random;

public class SoundManager {

    /**
     * Used only to load the raw clip in start().
     */
    private Context context;
    private MediaPlayer player;
    /**
     * Selects the clip in start(). Codes 0 to 18 and 21 to 26 have a case, and any other value
     * creates no player.
     */
    private int questionNumber;
    /**
     * Read only for codes 1 to 15. There it must be non-null, because a switch on a null String
     * throws NullPointerException. Values other than "start" or "win" create no player.
     */
    private String questionState;
    /**
     * Playback offset in milliseconds, captured by pause() and handed to seekTo in resume().
     */
    private int position;
    /**
     * Set by the completion callback and cleared by start(). pause, resume and stop check it
     * before touching the player.
     */
    private boolean soundCompleted;

    /**
     * Stores the selection only. No player exists until start() runs, so start() must come before
     * pause, resume or stop.
     */
    public SoundManager(Context context, int questionNumber, String questionState) {
        this.context = context;
        this.questionNumber = questionNumber;
        this.questionState = questionState;
    }

    /**
     * Playback begins from the prepared callback. On completion the player is stopped and
     * released, and soundCompleted keeps pause, resume and stop off it afterwards. Looping clips
     * never complete and are never released here.
     */
    private void playerStart() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        soundCompleted = true;
                        mp.stop();
                        mp.release();
                    }
                });
            }
        });
    }

    /**
     * Returns a uniform integer from min to max inclusive, using a fresh Random on each call. For
     * randInt(1, 3) the bound is 3, nextInt yields 0, 1 or 2, and adding 1 gives 1, 2 or 3. max
     * must be at least min, since a bound of zero or less makes nextInt throw
     * IllegalArgumentException.
     */
    public static int randInt(int min, int max) {
        //nextInt excluded the max value
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * True once a non-looping clip has played out. Looping clips keep it false.
     */
    public boolean isSoundCompleted() {
        return soundCompleted;
    }

    public void pause() {
        if (!soundCompleted) {
            player.pause();
            // The offset is read after pausing so it reflects where playback halted. A completed
            // clip is skipped because its player is already released.
            position = player.getCurrentPosition();
        }
    }

    public void resume() {
        if (!soundCompleted) {
            // Seeks back to the offset saved by pause() before restarting, so a clip paused at
            // 4200 ms carries on from 4200 ms.
            player.seekTo(position);
            player.start();
        }
    }

    /**
     * Creates the clip for the stored selection and replaces the player field with it.
     */
    public void start() {
        // Cleared first so the controls act on the new player even if an earlier clip on this
        // instance had completed.
        soundCompleted = false;
        //Define sound to be played based on activity and current state
        switch (questionNumber) {
            // Codes 0, 16 and 25 loop, so their players never reach the completion callback and
            // are released only through stop().
            case 0:
                player = MediaPlayer.create(context, R.raw.m_main_background);
                player.setLooping(true);
                playerStart();
                break;
            // Codes 1 to 15 share one shape: the state picks the opening clip ("start") or the
            // winning clip ("win") for that question number. Any other state creates no player.
            case 1:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q1_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q1_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 2:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q2_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q2_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 3:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q3_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q3_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 4:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q4_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q4_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 5:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q5_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q5_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 6:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q6_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q6_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 7:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q7_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q7_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 8:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q8_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q8_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 9:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q9_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q9_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 10:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q10_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q10_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 11:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q11_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q11_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 12:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q12_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q12_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 13:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q13_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q13_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 14:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q14_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q14_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 15:
                switch (questionState) {
                    case "start":
                        player = MediaPlayer.create(context, R.raw.m_q15_start);
                        playerStart();
                        break;
                    case "win":
                        player = MediaPlayer.create(context, R.raw.m_q15_win);
                        playerStart();
                        break;
                } //end switch
                break;
            case 16:
                player = MediaPlayer.create(context, R.raw.m_question_background);
                player.setLooping(true);
                playerStart();
                break;
            case 17:
                // One of three losing clips is picked at random, each with a chance of one in
                // three.
                switch (randInt(1, 3)) {
                    case 1:
                        player = MediaPlayer.create(context, R.raw.m_lose);
                        playerStart();
                        break;
                    case 2:
                        player = MediaPlayer.create(context, R.raw.m_lose2);
                        playerStart();
                        break;
                    case 3:
                        player = MediaPlayer.create(context, R.raw.m_lose3);
                        playerStart();
                        break;
                } //end switch
                break;
            case 18:
                player = MediaPlayer.create(context, R.raw.m_button_click);
                playerStart();
                break;
            // Codes 19 and 20 have no case and pass through the switch without creating a player.
            case 21:
                player = MediaPlayer.create(context, R.raw.m_reblace);
                playerStart();
                break;
            case 22:
                player = MediaPlayer.create(context, R.raw.m_half);
                playerStart();
                break;
            case 23:
                player = MediaPlayer.create(context, R.raw.m_fans);
                playerStart();
                break;
            case 24:
                player = MediaPlayer.create(context, R.raw.m_call_start);
                playerStart();
                break;
            case 25:
                player = MediaPlayer.create(context, R.raw.m_call_resume);
                // Loops until stop() is called, unlike the clips for codes 24 and 26.
                player.setLooping(true);
                playerStart();
                break;
            case 26:
                player = MediaPlayer.create(context, R.raw.m_call_end);
                playerStart();
                break;
        } //end switch

    } //end start

    /**
     * Releases the player, unless a clip that played out has released it already. Start a new
     * SoundManager rather than reusing this one.
     */
    public void stop() {
        // A played-out clip was already stopped and released by the completion listener. Calling
        // stop on a released MediaPlayer raises IllegalStateException, so the call is skipped.
        if (!soundCompleted) {
            player.stop();
            player.release();
        }
    }
} //end class
