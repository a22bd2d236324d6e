/*
 * Shows an audience-help animation, then after ten seconds replaces it with an image that marks
 * one answer letter, and lets the player go back to the question. onCreate copies the game state
 * from the launching intent into fields. When iAllAnswers is set, it may swap the true letter for
 * a wrong one; the delayed runnable then picks the drawable and starts sound 16. onClickQuestion
 * sends the same state fields back to QuestionActivity. The pause flag is shared with onPause and
 * onRestart, which leave the sound alone once the player has left through the button.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

import pl.droidsonroids.gif.GifTextView;

public class FansActivity extends Activity {

    private GifTextView fans;
    private ImageView correctAnswer;
    /**
     * correct is the true letter taken from the intent; cCorrect is the letter shown on the
     * iAllAnswers path, and most of the time it equals correct.
     */
    private String correct, cCorrect;
    /**
     * randomNumber is only passed back unchanged, randomHalf picks the drawable after a 50:50, and
     * quesNum decides whether the shown letter may be wrong.
     */
    private int quesNum, randomNumber, randomHalf;
    /**
     * The lifeline flags and help are copied from the intent and forwarded unchanged; pause
     * becomes true once the player leaves through the button.
     */
    private boolean iHalf, iReplace, iFans, iCall, iAllAnswers, mute, help, pause;
    /**
     * Null until the delayed reveal creates sound 16, which is why onPause and onRestart check it.
     */
    private SoundManager soundManager;
    private AdView mAdView;

    /**
     * Returns a uniform integer from min to max inclusive: nextInt gives 0 to max-min, and adding
     * min shifts it, so randInt(1, 10) yields 1 to 10. max must not be below min, or nextInt
     * throws IllegalArgumentException. A new Random is built on each call.
     */
    public static int randInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Asks for confirmation; the positive button ends the whole process with System.exit(0), and
     * the negative button has no listener, so it only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {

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

    /**
     * Returns to QuestionActivity with the same question number and lifeline flags, then finishes
     * this screen.
     */
    public void onClickQuestion(View view){

        // Set first, so that onPause, which runs as this screen leaves, does not pause the sound
        // 18 started below.
        pause = true;
        if (!mute) {
            soundManager.stop();
            soundManager = new SoundManager(this, 18, null);
            soundManager.start();
        }


        Intent intent = new Intent(this, QuestionActivity.class);
        intent.putExtra("iAllAnswers", iAllAnswers);
        intent.putExtra("quesNum", quesNum);
        intent.putExtra("iHalf",iHalf);
        intent.putExtra("iReplace",iReplace);
        intent.putExtra("iFans",iFans);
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
        setContentView(R.layout.activity_fans);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        fans = findViewById(R.id.fans);
        pause = false;
        correctAnswer = findViewById(R.id.correct_answer);
        final Button backButton = findViewById(R.id.back_button);

        // getExtras() must not be null here. Missing keys fall back to Bundle defaults: 0 for
        // ints, false for booleans and null for correct.
        quesNum = getIntent().getExtras().getInt("quesNum");
        iHalf = getIntent().getExtras().getBoolean("iHalf");
        iReplace = getIntent().getExtras().getBoolean("iReplace");
        iFans = getIntent().getExtras().getBoolean("iFans");
        iCall = getIntent().getExtras().getBoolean("iCall");
        mute = getIntent().getExtras().getBoolean("mute");
        help = getIntent().getExtras().getBoolean("help");
        randomNumber = getIntent().getExtras().getInt("randomNumber");
        randomHalf = getIntent().getExtras().getInt("randomHalf");
        correct = getIntent().getExtras().getString("correct");
        iAllAnswers = getIntent().getExtras().getBoolean("iAllAnswers");

        // cCorrect is assigned only when iAllAnswers is true, and the reveal reads it only on that
        // same path.
        if (iAllAnswers){
            // rand == 10 comes up in one of ten draws, so nine times in ten cCorrect equals
            // correct.
            int rand = randInt(1, 10);
            // wrong picks one of the three letters other than correct, in alphabetical order:
            // with correct "B", 2 gives "C".
            int wrong = randInt(1, 3);

            // Only a draw of 10 replaces correct with the wrong letter chosen above.
            if (rand == 10) {
                // correct must be one of "A" to "D": a null value makes this string switch throw
                // NullPointerException, and any other value leaves cCorrect null.
                switch (correct) {
                    case "A":
                        switch (wrong){
                            case 1:
                                cCorrect = "B";
                                break;
                            case 2:
                                cCorrect = "C";
                                break;
                            case 3:
                                cCorrect = "D";
                                break;
                        }
                        break;
                    case "B":
                        switch (wrong){
                            case 1:
                                cCorrect = "A";
                                break;
                            case 2:
                                cCorrect = "C";
                                break;
                            case 3:
                                cCorrect = "D";
                                break;
                        }
                        break;
                    case "C":
                        switch (wrong){
                            case 1:
                                cCorrect = "A";
                                break;
                            case 2:
                                cCorrect = "B";
                                break;
                            case 3:
                                cCorrect = "D";
                                break;
                        }
                        break;
                    case "D":
                        switch (wrong){
                            case 1:
                                cCorrect = "A";
                                break;
                            case 2:
                                cCorrect = "B";
                                break;
                            case 3:
                                cCorrect = "C";
                                break;
                        }
                        break;
                }
            } else {
                cCorrect = correct;
            }
        }

        // The Handler is bound to the main thread's looper, so the runnable runs on the UI thread
        // 10000 ms, ten seconds, after onCreate.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                backButton.setVisibility(View.VISIBLE);
                if (iAllAnswers) {
                    // Questions 1 to 10 show cCorrect, which may be wrong. From question 11 the
                    // image uses correct directly, so the one-in-ten swap has no effect there; for
                    // example, quesNum 11 with correct "C" always shows c3.
                    if (quesNum < 11) {
                        switch (cCorrect) {
                            case "A":
                                correctAnswer.setBackgroundResource(R.drawable.a2);
                                break;
                            case "B":
                                correctAnswer.setBackgroundResource(R.drawable.b2);
                                break;
                            case "C":
                                correctAnswer.setBackgroundResource(R.drawable.c2);
                                break;
                            case "D":
                                correctAnswer.setBackgroundResource(R.drawable.d2);
                                break;
                        }
                    } else {
                        switch (correct) {
                            case "A":
                                correctAnswer.setBackgroundResource(R.drawable.a3);
                                break;
                            case "B":
                                correctAnswer.setBackgroundResource(R.drawable.b3);
                                break;
                            case "C":
                                correctAnswer.setBackgroundResource(R.drawable.c3);
                                break;
                            case "D":
                                correctAnswer.setBackgroundResource(R.drawable.d3);
                                break;
                        }
                    }
                } else {
                    // After a 50:50, randomHalf chooses one of three drawables for each correct
                    // letter. A value other than 1, 2 or 3 matches no case and leaves the
                    // background unchanged.
                    switch (correct) {
                        case "A":
                            switch (randomHalf) {
                                case 1:
                                    correctAnswer.setBackgroundResource(R.drawable.ad);
                                    break;
                                case 2:
                                    correctAnswer.setBackgroundResource(R.drawable.ab);
                                    break;
                                case 3:
                                    correctAnswer.setBackgroundResource(R.drawable.ac);
                                    break;
                            }
                            break;
                        case "B":
                            switch (randomHalf) {
                                case 1:
                                    correctAnswer.setBackgroundResource(R.drawable.bd);
                                    break;
                                case 2:
                                    correctAnswer.setBackgroundResource(R.drawable.ba);
                                    break;
                                case 3:
                                    correctAnswer.setBackgroundResource(R.drawable.bc);
                                    break;
                            }
                            break;
                        case "C":
                            switch (randomHalf) {
                                case 1:
                                    correctAnswer.setBackgroundResource(R.drawable.cd);
                                    break;
                                case 2:
                                    correctAnswer.setBackgroundResource(R.drawable.cb);
                                    break;
                                case 3:
                                    correctAnswer.setBackgroundResource(R.drawable.ca);
                                    break;
                            }
                            break;
                        case "D":
                            switch (randomHalf) {
                                case 1:
                                    correctAnswer.setBackgroundResource(R.drawable.dc);
                                    break;
                                case 2:
                                    correctAnswer.setBackgroundResource(R.drawable.da);
                                    break;
                                case 3:
                                    correctAnswer.setBackgroundResource(R.drawable.db);
                                    break;
                            }
                            break;
                    }
                }

                // GONE removes the animation from layout, so it takes no space, and the answer
                // image is shown in its place.
                fans.setVisibility(View.GONE);
                correctAnswer.setVisibility(View.VISIBLE);
                // Sound 16 starts only now, so before the reveal this screen has no sound of its
                // own.
                if (!mute) {
                    soundManager = new SoundManager(FansActivity.this, 16, null);
                    soundManager.start();
                }
            }
        }, 10000L);

    }

    @Override
    protected void onDestroy() {
        // Releases the banner ad view together with the screen.
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Skipped after onClickQuestion so that sound 18 plays on; the null check covers a pause
        // during the first ten seconds.
        if (!pause) {
            if (!mute && soundManager != null) {
                soundManager.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Resumes what onPause paused; while pause is true nothing was paused, so nothing is
        // resumed.
        if (!pause) {
            if (!mute && soundManager != null){
                soundManager.resume();
            }
        }
        super.onRestart();
    }
}
