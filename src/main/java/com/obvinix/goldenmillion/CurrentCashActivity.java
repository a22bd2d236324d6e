/*
 * Shows the prize ladder between questions. onCreate reads the question number, lifeline flags and
 * mute setting from the launching intent. It then schedules delayed callbacks that light up one
 * ladder row after another and finally reveal the back button. Each step highlights the newly
 * reached row and switches the row before it to its passed look, so rows 1 to quesNum - 1 light up
 * in order. Tapping the question control hands the same flags on to QuestionActivity and closes
 * this screen. The pause flag is set only on that hand-off and tells onPause and onRestart to
 * leave the sound alone. Every sound call is skipped when muted, since no SoundManager exists
 * then.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class CurrentCashActivity extends Activity {

    /**
     * Read from the launching intent; onCreate switches on quesNum - 1 to choose how many ladder
     * rows to animate, and the value is passed unchanged to QuestionActivity.
     */
    private int quesNum;
    private Button backButton;
    private SoundManager soundManager;
    /**
     * pause becomes true only when this screen hands off to QuestionActivity; mute and the
     * i-prefixed flags are read once from the intent and forwarded unchanged.
     */
    private boolean pause, mute, iHalf, iReplace, iFans, iCall, iAllAnswers;
    private AdView mAdView;

    @Override
    public void onBackPressed(){
        // Asks for confirmation before leaving; the positive choice ends the whole process with
        // System.exit rather than just finishing this activity, while the negative choice only
        // dismisses the dialog.
        new AlertDialog.Builder(CurrentCashActivity.this)
                .setMessage("هل تريد الخروج من البرنامج ؟")
                .setPositiveButton("نعم",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setNegativeButton("لا", null)
                .show();
    }

    /**
     * Leaves for the question screen, handing over the question number, lifeline flags and mute
     * setting that onCreate received.
     */
    public void onClickQuestion(View view){
        // Set before leaving so that the onPause which follows does not pause the sound just
        // started here.
        pause = true;
        if (!mute) {
            // The running sound is stopped and replaced by one built from quesNum and "start", and
            // the field now refers to the new instance.
            soundManager.stop();
            soundManager = new SoundManager(CurrentCashActivity.this, quesNum, "start");
            soundManager.start();
        }
        Intent intent = new Intent(CurrentCashActivity.this,QuestionActivity.class);
        intent.putExtra("quesNum",quesNum);
        intent.putExtra("iHalf",iHalf);
        intent.putExtra("iReplace",iReplace);
        intent.putExtra("iFans",iFans);
        intent.putExtra("iCall",iCall);
        intent.putExtra("mute",mute);
        intent.putExtra("iAllAnswers",iAllAnswers);
        startActivity(intent);
        // finish removes this screen from the back stack, so going back from the question screen
        // does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_cash);
        
        // The banner ad is initialized and requested before the rest of the screen is set up;
        // onDestroy releases the same view.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        
        backButton = findViewById(R.id.back_button);

        pause = false;

        // The launching intent must carry extras, since getExtras is used without a check; a
        // missing boolean key reads as false and a missing quesNum as 0.
        quesNum = getIntent().getExtras().getInt("quesNum");
        iHalf = getIntent().getExtras().getBoolean("iHalf");
        iReplace = getIntent().getExtras().getBoolean("iReplace");
        iFans = getIntent().getExtras().getBoolean("iFans");
        iCall = getIntent().getExtras().getBoolean("iCall");
        mute = getIntent().getExtras().getBoolean("mute");
        iAllAnswers = getIntent().getExtras().getBoolean("iAllAnswers");

        // A SoundManager is created only when not muted; every later sound call checks mute first
        // because soundManager stays null otherwise.
        if (!mute) {
            soundManager = new SoundManager(CurrentCashActivity.this, 16, null);
            soundManager.start();
        }

        final TextView cash1 = findViewById(R.id.cash1);
        final TextView cash2 = findViewById(R.id.cash2);
        final TextView cash3 = findViewById(R.id.cash3);
        final TextView cash4 = findViewById(R.id.cash4);
        final TextView cash5 = findViewById(R.id.cash5);
        final TextView cash6 = findViewById(R.id.cash6);
        final TextView cash7 = findViewById(R.id.cash7);
        final TextView cash8 = findViewById(R.id.cash8);
        final TextView cash9 = findViewById(R.id.cash9);
        final TextView cash10 = findViewById(R.id.cash10);
        final TextView cash11 = findViewById(R.id.cash11);
        final TextView cash12 = findViewById(R.id.cash12);
        final TextView cash13 = findViewById(R.id.cash13);
        final TextView cash14 = findViewById(R.id.cash14);
        final TextView cash15 = findViewById(R.id.cash15);

        // quesNum - 1 is the number of rows to light, from 1 to 14; any other value, such as 0 for
        // quesNum 1, matches no case, so nothing is scheduled and the back button keeps its layout
        // visibility. Each case lights row k with row k-1 as the row it supersedes, then shows the
        // back button 50 ms after the last row. Example: quesNum 4 gives case 3, which lights row
        // 1 at 550 ms, row 2 at 750 ms and row 3 at 950 ms, then shows the button at 1000 ms.
        switch (quesNum - 1) {
            // Level 1 has no earlier row, so null is passed as the row to revert.
            case 1:
                callHandler(500, null, cash1, 1);
                callHandler(550);
                break;
            case 2:
                callHandler(550, null, cash1, 1);
                callHandler(800, cash1, cash2, 2);
                callHandler(850);
                break;
            case 3:
                callHandler(550, null, cash1, 1);
                callHandler(750, cash1, cash2, 2);
                callHandler(950, cash2, cash3, 3);
                callHandler(1000);
                break;
            case 4:
                callHandler(500, null, cash1, 1);
                callHandler(700, cash1, cash2, 2);
                callHandler(950, cash2, cash3, 3);
                callHandler(1150, cash3, cash4, 4);
                callHandler(1200);
                break;
            case 5:
                callHandler(550, null, cash1, 1);
                callHandler(750, cash1, cash2, 2);
                callHandler(950, cash2, cash3, 3);
                callHandler(1170, cash3, cash4, 4);
                callHandler(1400, cash4, cash5, 5);
                callHandler(1450);
                break;
            case 6:
                callHandler(550, null, cash1, 1);
                callHandler(750, cash1, cash2, 2);
                callHandler(950, cash2, cash3, 3);
                callHandler(1150, cash3, cash4, 4);
                callHandler(1425, cash4, cash5, 5);
                callHandler(1625, cash5, cash6, 6);
                callHandler(1675);
                break;
            case 7:
                callHandler(550, null, cash1, 1);
                callHandler(750, cash1, cash2, 2);
                callHandler(975, cash2, cash3, 3);
                callHandler(1175, cash3, cash4, 4);
                callHandler(1350, cash4, cash5, 5);
                callHandler(1650, cash5, cash6, 6);
                callHandler(1850, cash6, cash7, 7);
                callHandler(1900);
                break;
            case 8:
                callHandler(575, null, cash1, 1);
                callHandler(825, cash1, cash2, 2);
                callHandler(1025, cash2, cash3, 3);
                callHandler(1225, cash3, cash4, 4);
                callHandler(1500, cash4, cash5, 5);
                callHandler(1700, cash5, cash6, 6);
                callHandler(1900, cash6, cash7, 7);
                callHandler(2100, cash7, cash8, 8);
                callHandler(2150);
                break;
            case 9:
                callHandler(500, null, cash1, 1);
                callHandler(750, cash1, cash2, 2);
                callHandler(950, cash2, cash3, 3);
                callHandler(1150, cash3, cash4, 4);
                callHandler(1400, cash4, cash5, 5);
                callHandler(1600, cash5, cash6, 6);
                callHandler(1800, cash6, cash7, 7);
                callHandler(2050, cash7, cash8, 8);
                callHandler(2250, cash8, cash9, 9);
                callHandler(2300);
                break;
            case 10:
                callHandler(550, null, cash1, 1);
                callHandler(725, cash1, cash2, 2);
                callHandler(1000, cash2, cash3, 3);
                callHandler(1200, cash3, cash4, 4);
                callHandler(1375, cash4, cash5, 5);
                callHandler(1625, cash5, cash6, 6);
                callHandler(1850, cash6, cash7, 7);
                callHandler(2025, cash7, cash8, 8);
                callHandler(2200, cash8, cash9, 9);
                callHandler(2450, cash9, cash10, 10);
                callHandler(2500);
                break;
            case 11:
                callHandler(550, null, cash1, 1);
                callHandler(750, cash1, cash2, 2);
                callHandler(975, cash2, cash3, 3);
                callHandler(1150, cash3, cash4, 4);
                callHandler(1400, cash4, cash5, 5);
                callHandler(1575, cash5, cash6, 6);
                callHandler(1775, cash6, cash7, 7);
                callHandler(2025, cash7, cash8, 8);
                callHandler(2225, cash8, cash9, 9);
                callHandler(2450, cash9, cash10, 10);
                callHandler(2650, cash10, cash11, 11);
                callHandler(2700);
                break;
            case 12:
                callHandler(550, null, cash1, 1);
                callHandler(750, cash1, cash2, 2);
                callHandler(950, cash2, cash3, 3);
                callHandler(1200, cash3, cash4, 4);
                callHandler(1400, cash4, cash5, 5);
                callHandler(1600, cash5, cash6, 6);
                callHandler(1850, cash6, cash7, 7);
                callHandler(2050, cash7, cash8, 8);
                callHandler(2250, cash8, cash9, 9);
                callHandler(2500, cash9, cash10, 10);
                callHandler(2700, cash10, cash11, 11);
                callHandler(2900, cash11, cash12, 12);
                callHandler(2950);
                break;
            case 13:
                callHandler(550, null, cash1, 1);
                callHandler(700, cash1, cash2, 2);
                callHandler(900, cash2, cash3, 3);
                callHandler(1150, cash3, cash4, 4);
                callHandler(1350, cash4, cash5, 5);
                callHandler(1550, cash5, cash6, 6);
                callHandler(1725, cash6, cash7, 7);
                callHandler(1950, cash7, cash8, 8);
                callHandler(2150, cash8, cash9, 9);
                callHandler(2350, cash9, cash10, 10);
                callHandler(2625, cash10, cash11, 11);
                callHandler(2775, cash11, cash12, 12);
                callHandler(2950, cash12, cash13, 13);
                callHandler(3000);
                break;
            case 14:
                callHandler(550, null, cash1, 1);
                callHandler(750, cash1, cash2, 2);
                callHandler(1000, cash2, cash3, 3);
                callHandler(1200, cash3, cash4, 4);
                callHandler(1400, cash4, cash5, 5);
                callHandler(1650, cash5, cash6, 6);
                callHandler(1850, cash6, cash7, 7);
                callHandler(2050, cash7, cash8, 8);
                callHandler(2225, cash8, cash9, 9);
                callHandler(2475, cash9, cash10, 10);
                callHandler(2675, cash10, cash11, 11);
                callHandler(2875, cash11, cash12, 12);
                callHandler(3125, cash12, cash13, 13);
                callHandler(3325, cash13, cash14, 14);
                callHandler(3375);
                break;
        }
    }

    /**
     * Posts a one-off task that, after time milliseconds, gives cashWin the b drawable for level
     * and, from level 2 up, gives cashB the a drawable for level - 1. The Handler is bound to the
     * calling thread's looper, which in onCreate is the main thread, so the views are changed on
     * the UI thread. All calls are posted together, so each delay counts from onCreate, not from
     * the previous step. A level outside 1 to 14 changes nothing.
     */
    private void callHandler(int time, final TextView cashB, final TextView cashWin, final int level){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (level){
                    // cashB is not read for level 1, which is why null can be passed for that
                    // level.
                    case 1:
                        cashWin.setBackgroundResource(R.drawable.c1b);
                        break;
                    case 2:
                        cashWin.setBackgroundResource(R.drawable.c2b);
                        cashB.setBackgroundResource(R.drawable.c1a);
                        break;
                    case 3:
                        cashWin.setBackgroundResource(R.drawable.c3b);
                        cashB.setBackgroundResource(R.drawable.c2a);
                        break;
                    case 4:
                        cashWin.setBackgroundResource(R.drawable.c4b);
                        cashB.setBackgroundResource(R.drawable.c3a);
                        break;
                    case 5:
                        cashWin.setBackgroundResource(R.drawable.c5b);
                        cashB.setBackgroundResource(R.drawable.c4a);
                        break;
                    case 6:
                        cashWin.setBackgroundResource(R.drawable.c6b);
                        cashB.setBackgroundResource(R.drawable.c5a);
                        break;
                    case 7:
                        cashWin.setBackgroundResource(R.drawable.c7b);
                        cashB.setBackgroundResource(R.drawable.c6a);
                        break;
                    case 8:
                        cashWin.setBackgroundResource(R.drawable.c8b);
                        cashB.setBackgroundResource(R.drawable.c7a);
                        break;
                    case 9:
                        cashWin.setBackgroundResource(R.drawable.c9b);
                        cashB.setBackgroundResource(R.drawable.c8a);
                        break;
                    case 10:
                        cashWin.setBackgroundResource(R.drawable.c10b);
                        cashB.setBackgroundResource(R.drawable.c9a);
                        break;
                    case 11:
                        cashWin.setBackgroundResource(R.drawable.c11b);
                        cashB.setBackgroundResource(R.drawable.c10a);
                        break;
                    case 12:
                        cashWin.setBackgroundResource(R.drawable.c12b);
                        cashB.setBackgroundResource(R.drawable.c11a);
                        break;
                    case 13:
                        cashWin.setBackgroundResource(R.drawable.c13b);
                        cashB.setBackgroundResource(R.drawable.c12a);
                        break;
                    case 14:
                        cashWin.setBackgroundResource(R.drawable.c14b);
                        cashB.setBackgroundResource(R.drawable.c13a);
                        break;
                }
            }
        }, time);
    }

    /**
     * Posts a task that makes the back button visible after time milliseconds; onCreate uses it as
     * the last step of every ladder animation.
     */
    private void callHandler(int time){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backButton.setVisibility(View.VISIBLE);
            }
        }, time);
    }

    @Override
    protected void onPause() {
        // The sound is paused only when the screen is being left by something other than its own
        // hand-off (pause false) and a SoundManager exists (not muted).
        if (!pause){
            if (!mute){
                soundManager.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Resumes the sound on returning to this screen, under the same two conditions that
        // onPause checks.
        if (!pause){
            if (!mute){
                soundManager.resume();
            }
        }
        super.onRestart();
    }
    
    @Override 
    protected void onDestroy() {
        // Releases the banner ad view together with the activity.
        mAdView.destroy();
        super.onDestroy();
    }

}
