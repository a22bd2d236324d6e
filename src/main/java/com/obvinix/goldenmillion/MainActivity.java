/*
 * Runs the main menu. It plays sound 0 unless muted, keeps the speaker toggle in step with the
 * mute flag, and routes each button to another screen or to process exit. Every navigation handler
 * first disables the four menu buttons, swaps the current sound for a transition sound while
 * setting pause, and passes mute on. New game waits before opening QuestionActivity at question 1
 * with every lifeline flag true.
 */
package com.obvinix.goldenmillion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity {

    private Button newGame, database, about, exit;
    private ToggleButton speaker;
    private boolean mute, pause;
    private SoundManager soundManager;
    private AdView mAdView;

    /**
     * Disables the four menu buttons so that a second tap cannot start another handler while a
     * transition runs; the speaker toggle stays enabled.
     */
    private void buttonDisabler(){
        newGame.setEnabled(false);
        database.setEnabled(false);
        about.setEnabled(false);
        exit.setEnabled(false);
    }

    @Override
    public void onBackPressed() {

        // The positive button ends the process; the negative button only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("هل تريد الخروج من البرنامج ؟")
                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setNegativeButton("لا", null)
                .show();
    }

    public void onClickAbout(View view){
        buttonDisabler();

        if (!mute) {
            soundManager.stop();
            // pause is set only when a sound is playing; when muted, onPause and onDestroy already
            // skip the sound through their mute check.
            pause = true;
            soundManager = new SoundManager(this, 18, null);
            soundManager.start();
        }
        Intent intent = new Intent(this, AboutUs.class);
        intent.putExtra("mute", mute);
        startActivity(intent);
        finish();

    }

    public void onClickExit(View view){
        buttonDisabler();

        if (!mute) {
            soundManager.stop();
            pause = true;
            soundManager = new SoundManager(this, 18, null);
            soundManager.start();
        }
        // System.exit(0) ends the process right after sound 18 is started.
        System.exit(0);

    }

    public void onClickMillion(View view){
        buttonDisabler();

        if (!mute) {
            soundManager.stop();
            pause = true;
            soundManager = new SoundManager(this, 18, null);
            soundManager.start();
        }
        Intent intent = new Intent(this, Encyclopedia.class);
        intent.putExtra("mute", mute);
        startActivity(intent);
        finish();

    }

    /**
     * The toggle has already flipped when this runs, so checked means mute. Unmuting builds a
     * fresh sound 0 rather than resuming the stopped one, and this screen pauses and releases it
     * even during the new game's wait.
     */
    public void onClickMute(View view){

        if (speaker.isChecked()){
            mute = true;
            soundManager.stop();
        }else{
            mute = false;
            pause = false;
            soundManager = new SoundManager(this, 0, null);
            soundManager.start();
        }

    }

    public void onClickNewGame(View view){
        buttonDisabler();
        int delay = 0;
        Log.i("Sound", " 0");
        // Set before the branch, so onPause leaves the start sound running while the activity
        // waits out the delay.
        pause = true;
        if (!mute) {
            soundManager.stop();
            soundManager = new SoundManager(this, 1, "start");
            soundManager.start();
            // With sound the wait is 2000 ms, two seconds; muted it is 1000 ms.
            delay = 2000;
        } else delay = 1000;


        Handler handler = new Handler();
        // Runs on the UI thread after the delay; quesNum 1 and all five lifeline flags set to true
        // start a fresh game.
        handler.postDelayed(new Runnable(){
            public void run(){
                Intent intent = new Intent(MainActivity.this, QuestionActivity.class);
                Log.i("Sound", " 1");
                intent.putExtra("quesNum", 1);
                intent.putExtra("mute", mute);
                intent.putExtra("iHalf",true);
                intent.putExtra("iReplace",true);
                intent.putExtra("iFans",true);
                intent.putExtra("iCall", true);
                intent.putExtra("iAllAnswers", true);
                Log.i("Sound", " 2");
                startActivity(intent);
                finish();
            }
        }, delay);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        newGame = findViewById(R.id.bNew_game);
        database = findViewById(R.id.bMillion);
        about = findViewById(R.id.bAbout);
        exit = findViewById(R.id.bExit);
        pause = false;

        speaker = findViewById(R.id.mute);
        // With no extras, mute defaults to false.
        if (getIntent().getExtras() != null){
            mute = getIntent().getExtras().getBoolean("mute");
        }else{
            mute = false;
        }


        // The toggle is set to match mute. Sound 0 is created only when not muted, so soundManager
        // stays null while muted until onClickMute unmutes.
        if (mute){
            speaker.setChecked(true);
        }else {
            speaker.setChecked(false);
            soundManager = new SoundManager(this, 0, null);
            soundManager.start();
        }
    }

    @Override
    protected void onDestroy() {
        mAdView.destroy();
        // The background that onPause paused is released with the screen.
        if (!pause && !mute) {
            soundManager.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Nothing is paused while muted, or after a navigation handler has set pause.
        if (!pause) {
            if (!mute){
                soundManager.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Mirrors onPause and resumes only the sound that onPause paused.
        if (!pause) {
            if (!mute){
                soundManager.resume();
            }
        }
        super.onRestart();
    }


}
