/*
 * Shows the about screen: an ad banner, buttons that send email, share a store link, open the
 * app's store page or return to the main menu, and a background sound unless the caller passed
 * mute. The mute flag arrives in the launching intent and is forwarded onward. The pause flag
 * marks a departure this activity started itself, so onPause and onRestart know whether to pause
 * and resume the sound or start it afresh.
 */
package com.obvinix.goldenmillion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AboutUs extends Activity {

    private AdView mAdView;
    private SoundManager soundManager;
    private boolean mute;
    private boolean pause;

    /**
     * Starts the intent and reports success as a boolean instead of letting
     * ActivityNotFoundException escape, so onClickRate can try a fallback when no app handles a
     * URI.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void OnClickEmail(View v) {
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.setData(Uri.parse("email"));
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@quizgame.example","",});
        Email.setType("message/rfc822");
        startActivity(Intent.createChooser(Email, "Launch Email"));
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation; the positive button ends the whole process with System.exit(0),
        // while the negative button has no listener and only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("هل تريد الخروج من البرنامج ؟")
                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }

                }).setNegativeButton("لا",null).show();
    }

    public void onClickMain(View view) {
        // Set before leaving so the onPause that follows does not pause the short sound started
        // here, which keeps playing across the switch.
        pause=true;
        if (!mute) {
            soundManager.stop();
            soundManager = new SoundManager(this, 18, null);
            soundManager.start();
        }
        // Mute travels in the intent because each screen reads it from its extras; finish removes
        // this screen so back from the main menu does not return here.
        final Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("mute", mute);
        startActivity(intent);
        finish();
    }

    public void onClickRate(View button) {
        // Unlike email and share, rating marks the pause as self-started, which makes onRestart
        // start the background sound again instead of resuming it.
        pause = true;
        if (!mute) {
            soundManager.stop();
            soundManager = new SoundManager(this, 18, null);
            soundManager.start();
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries the store app's market scheme first, then the web page; the toast appears only
        // when neither can be opened.
        intent.setData(Uri.parse("market://details?id=com.obvinix.goldenmillion"));
        if (!MyStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.obvinix.goldenmillion"));
            if (!MyStartActivity(intent)) {
                Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onClickShare(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "برنامج المسابقات الشهير في نسخته الاخيرة تحميل برنامج " +
                "من سيربح المليون الاصدار الجديد " +
                "https://play.google.com/store/apps/details?id=com.obvinix.goldenmillion");
        startActivity(Intent.createChooser(share, "شارك باستخدام"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        pause=false;
        Bundle extras = getIntent().getExtras();
        // A missing mute extra reads as false, so sound plays by default; getExtras is
        // dereferenced directly and must not return null here.
        mute = extras.getBoolean("mute");
        if (!mute) {
            soundManager = new SoundManager(this, 16, null);
            soundManager.start();
        }

    }
    @Override
    protected void onDestroy() {
        // Releases the ad view before the activity's own teardown.
        mAdView.destroy();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // Only an ordinary interruption pauses the sound; when pause is set, the sound in flight
        // belongs to the navigation that started it.
        if ((!pause)&&(!mute))
            soundManager.pause();
        super.onPause();
    }
    @Override
    protected void onRestart() {
        if ((!pause)&&(!mute))
            soundManager.resume();
        else if (!mute) {
            // Back from the store: rate replaced the background with its click, so it starts anew.
            soundManager = new SoundManager(this, 16, null);
            soundManager.start();
        }
        // Cleared so the next interruption pauses and resumes normally.
        pause = false;
        super.onRestart();
    }
}
