/*
 * Plays the phone-a-friend lifeline: it reads the question state and the correct option letter
 * from the launching intent, picks the letter the friend will name, and reveals the call step by
 * step with delayed Runnables on one Handler. At 3.1 s two call lines appear, at 6.1 s the option
 * number, at 9 s a confidence phrase and the back button while the animation gives way to a still
 * image, and at 10.5 s sound id 16 starts. Leaving through onClickQuestion cancels these timers
 * and sends the flags, counters and mute back to QuestionActivity. The pause flag, set when this
 * activity navigates itself, keeps onPause from pausing the handoff sound.
 */
package com.obvinix.goldenmillion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

import pl.droidsonroids.gif.GifTextView;

public class CallActivity extends Activity {
    /**
     * Question counter, lifeline flags, help and both random values come from the launching intent
     * and are handed back unchanged by onClickQuestion.
     */
    private int quesNum;
    private int randomHalf;
    private int randomNumber;
    private boolean help;
    private boolean iCall,iHalf,iReplace,iFans, iAllAnswers;
    private boolean mute;
    private boolean pause;
    /**
     * Correct option letter from the intent; the switches below handle only A to D.
     */
    private String correct;
    /**
     * Letter the friend names; it differs from correct only in the wrong-answer case chosen in
     * onCreate.
     */
    private String cCorrect;
    private GifTextView gif;
    private AdView mAdView;
    private SoundManager soundManager;
    /**
     * One Handler owns every delayed reveal, so a single removeCallbacksAndMessages(null) cancels
     * them all.
     */
    private Handler handler = new Handler();

    /**
     * Returns a uniform integer with both ends included: nextInt(max - min + 1) gives 0 to max -
     * min, then min shifts it, so randInt(1, 10) gives 1 to 10 and randInt(0, 2) gives 0 to 2. A
     * new Random is built on every call.
     */
    public static int randInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation; the positive button ends the whole process with System.exit(0),
        // while the negative button only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("هل تريد الخروج من البرنامج ؟")
                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }

                }).setNegativeButton("لا",null).show();
    }

    public void onClickQuestion (View view) {
        // Marks the departure as self-started so onPause leaves the new short sound playing.
        pause = true;
        // The call's timers end with the screen, so none starts a sound after it has gone.
        handler.removeCallbacksAndMessages(null);
        if (!mute) {
            soundManager.stop();
            soundManager = new SoundManager(this, 18, null);
            soundManager.start();
        }
        // Everything the question screen needs to continue is sent back, including iAllAnswers, so
        // it knows that lifeline's state.
        final Intent intent = new Intent(this, QuestionActivity.class);
        intent.putExtra("iAllAnswers",iAllAnswers);
        intent.putExtra("quesNum", quesNum);
        intent.putExtra("iHalf", iHalf);
        intent.putExtra("iReplace", iReplace);
        intent.putExtra("iFans", iFans);
        intent.putExtra("iCall", iCall);
        intent.putExtra("mute", mute);
        intent.putExtra("randomNumber", randomNumber);
        intent.putExtra("help", help);
        intent.putExtra("randomHalf", randomHalf);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        gif = findViewById(R.id.gCall);

        Bundle extras = getIntent().getExtras();
        quesNum = extras.getInt("quesNum");
        iHalf = extras.getBoolean("iHalf");
        iReplace = extras.getBoolean("iReplace");
        iFans = extras.getBoolean("iFans");
        iCall = extras.getBoolean("iCall");
        mute = extras.getBoolean("mute");
        help = extras.getBoolean("help");
        randomNumber = extras.getInt("randomNumber");
        randomHalf = extras.getInt("randomHalf");
        correct = extras.getString("correct");
        iAllAnswers = getIntent().getExtras().getBoolean("iAllAnswers");

        if (!mute) {
            soundManager = new SoundManager(this, 25, null);
            soundManager.start();
        }
        // When iAllAnswers is false, cCorrect always equals correct, so the friend names the right
        // option.
        if (iAllAnswers){
            int rand,wrong;
            // rand decides whether the friend is wrong: only 10 out of 1 to 10 triggers it, a
            // one-in-ten chance. wrong picks one of the three other letters in alphabetical order,
            // skipping the correct one; for correct "C" and wrong 3 the friend names "D".
            rand=randInt(1,10);
            wrong=randInt(1,3);
            if (rand==10){
                switch (correct) {
                    case "A":
                        switch (wrong) {
                            case 1:cCorrect = "B";break;
                            case 2:cCorrect = "C";break;
                            case 3:cCorrect = "D";break;
                        }
                        break;
                    case "B":
                        switch (wrong) {
                            case 1:cCorrect = "A";break;
                            case 2:cCorrect = "C";break;
                            case 3:cCorrect = "D";break;
                        }
                        break;
                    case "C":
                        switch (wrong) {
                            case 1:cCorrect = "A";break;
                            case 2:cCorrect = "B";break;
                            case 3:cCorrect = "D";break;
                        }
                        break;
                    case "D":
                        switch (wrong) {
                            case 1:cCorrect = "A";break;
                            case 2:cCorrect = "B";break;
                            case 3:cCorrect = "C";break;
                        }
                        break;
                }
            } else
                cCorrect = correct;
        }
        else
            cCorrect = correct;
        // Each delay counts from onCreate, not from the previous step, so the reveals land at 3.1,
        // 6.1, 9 and 10.5 seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView tv3 = findViewById(R.id.call3);
                TextView tv4 = findViewById(R.id.call4);
                tv3.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.VISIBLE);
            }
        }, 3100);

        // The friend's answer is shown as the option number 1-4
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView tv = findViewById(R.id.callCorrect);
                switch (cCorrect) {
                    case "A":tv.setText("1");break;
                    case "B":tv.setText("2");break;
                    case "C":tv.setText("3");break;
                    case "D":tv.setText("4");break;
                }
                tv.setVisibility(View.VISIBLE);
            }
        }, 6100);

        // The confidence phrase is one of three, picked once here with randInt(0, 2) and held in a
        // final local so the delayed Runnable can read it.
        final String[] prob = {"متأكد", "ربما", "لا أعرف بالضبط"};
        final int k = randInt(0, 2);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the call sound and plays id 26 in its place as the still image and back
                // button appear.
                if (!mute) {
                    soundManager.stop();
                    soundManager = new SoundManager(CallActivity.this, 26, null);
                    soundManager.start();
                }
                TextView tv = findViewById(R.id.callProb);
                tv.setText(prob[k]);
                tv.setVisibility(View.VISIBLE);
                ImageView iv = findViewById(R.id.iCallStop);
                gif.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                Button b = findViewById(R.id.back_button);
                b.setVisibility(View.VISIBLE);
            }
        }, 9000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts id 16 1.5 s after the 9 s step has switched to id 26.
                if (!mute) {
                    soundManager = new SoundManager(CallActivity.this, 16, null);
                    soundManager.start();
                }
            }
        }, 10500);
    }


    @Override
    protected void onDestroy() {
        // Releases the ad view before the activity's own teardown.
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses only on an interruption; when onClickQuestion has set pause, the handoff sound
        // keeps playing.
        if ((!pause)&&(!mute))
            soundManager.pause();
        super.onPause();
    }
    @Override
    protected void onRestart() {
        // Resumes whatever soundManager currently holds, which depends on which timed step ran
        // last before the interruption.
        if ((!pause)&&(!mute))
            soundManager.resume();
        super.onRestart();
    }

}
