/*
 * Shows the losing screen and plays sound 16 unless muted; its button returns to MainActivity and
 * carries the mute setting with it. The pause flag records that the player left through the
 * button. After that, onPause, onRestart and onDestroy leave the sound alone.
 */
package com.obvinix.goldenmillion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class LoseActivity extends Activity {
    private boolean mute, pause;
    private SoundManager soundManager;
    private AdView mAdView;

    @Override
    public void onBackPressed() {

        // On confirmation the process exits; the negative button only dismisses the dialog.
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

    public void onClickMain(View view) {

        // Set before the sound swap, so that onPause does not pause sound 18 while this screen
        // finishes.
        pause = true;
        if (!mute) {
            soundManager.stop();
            soundManager = new SoundManager(this, 18, null);
            soundManager.start();
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("mute", mute);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lose);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        // getExtras() must not be null; a missing mute key reads as false, so sound plays.
        mute = getIntent().getExtras().getBoolean("mute");
        if (!mute) {
            soundManager = new SoundManager(this, 16, null);
            soundManager.start();
        }
        pause = false;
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
        // Only this screen's sound 16 is paused; when muted, no SoundManager is created here.
        if (!pause) {
            if (!mute){
                soundManager.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        if (!pause) {
            if (!mute){
                soundManager.resume();
            }
        }
        super.onRestart();
    }

}
