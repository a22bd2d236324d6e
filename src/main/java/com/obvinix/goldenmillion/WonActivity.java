/*
 * Shows the screen reached after winning and loads a banner ad into it. Unless the mute extra is
 * set, it also plays the looping question background (code 16). The pause flag marks that the main
 * button has taken over the sound, so onPause, onRestart and onDestroy leave the SoundManager
 * alone afterwards.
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

public class WonActivity extends Activity {
    /**
     * Copied from the launching intent and passed on to MainActivity.
     */
    private boolean mute;
    private SoundManager soundManager;
    private boolean pause;
    private AdView mAdView;

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("هل تريد الخروج من البرنامج ؟")
                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process rather than just this screen.
                        System.exit(0);
                    }
                }).setNegativeButton("لا", null).show();
    }

    public void onClickMain(View view) {
        // Set before navigating so the lifecycle callbacks skip the sound. The click clip (code
        // 18) is then left to release itself on completion.
        pause = true;

        if (!mute) {
            soundManager.stop();
            soundManager = new SoundManager(this, 18, null);
            soundManager.start();
        }

        Intent intent = new Intent(WonActivity.this, MainActivity.class);
        intent.putExtra("mute", mute);
        startActivity(intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_won);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        // The launching intent must carry extras, since getExtras() returns null otherwise. A
        // missing "mute" key reads as false.
        mute = getIntent().getExtras().getBoolean("mute");
        pause = false;

        if (!mute) {
            soundManager = new SoundManager(this, 16, null);
            //Sound onCreate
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
        if (!pause) {
            if (!mute) {
                soundManager.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        if (!pause) {
            if (!mute) {
                // Resumes from the offset saved in onPause when the stopped screen comes back.
                soundManager.resume();
            }
        }
        super.onRestart();
    }
}
