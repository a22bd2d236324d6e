/*
 * Runs one question of a four-answer quiz. It draws a random row from the MILLION table whose DIF
 * fits the stage (1 before question 6, 2 from then on), shows it, and reacts to the four answer
 * buttons and four lifelines. The round's state arrives in intent extras: the question number, the
 * lifelines left, mute, and, after a help screen, the question id and the 50:50 choice. It is
 * passed on the same way, so each screen rebuilds from its intent. Answer taps and Call/Fans hand
 * off through delayed Handler posts that start the next activity and finish this one, while 50:50
 * and Replace change this screen in place after a delay.
 */
package com.obvinix.goldenmillion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class QuestionActivity extends Activity {

    /**
     * The i-prefixed lifeline flags are true while that lifeline is still available. iAllAnswers
     * is cleared by onClickHalf and set true by startIntent and onClickReplace. pause is set once
     * a hand-off to another activity is scheduled, so the lifecycle callbacks leave the sound
     * alone. qTrue records a correct answer for the delay in startIntent, and help marks a screen
     * rebuilt after a help activity.
     */
    private boolean help,iAllAnswers,iReplace,iFans,iHalf,iCall,mute,pause,qTrue;
    private TextView tques,tbalance,tQuestion;
    /**
     * randomNumber is the _id queried in MILLION, drawn from 1 to 1803; quesNum is the 1-based
     * question number; dif holds the DIF of the last row read; randomHalf (1 to 3) picks which
     * wrong answer survives a 50:50.
     */
    private int randomNumber,randomHalf,quesNum,dif;
    private Button bA,bB,bC,bD,bReplace,bFans,bHalf,bCall;
    private String question,answerA,answerB,answerC,answerD,correct;
    private SoundManager soundManager;
    private SQLiteDatabase db;
    private Cursor cursor;
    /**
     * Balance shown before answering, indexed by quesNum - 1: question 1 shows cash[0] = 0,
     * question 6 shows cash[5] = 1000 and question 15 shows cash[14] = 500000. With fifteen
     * entries, quesNum must stay between 1 and 15 for this lookup.
     */
    private int[] cash = {0,100,200,300,500,1000,2000,4000,8000,16000,32000,64000,125000,250000,500000};
    private ToggleButton speaker;

    private AdView mAdView;

    /**
     * Loads the row whose _id is randomNumber into the question, answer, correct and dif fields,
     * then recurses with a fresh random id until DIF fits the stage. Each call opens and closes
     * its own database and cursor. If no row matches or the query throws, the fields keep their
     * previous values, so the earlier dif decides whether another draw follows.
     */
    private void callDatabase() {
        try {
            db = new MillionDatabaseHelper(this).getReadableDatabase();
            cursor = db.query("MILLION",
                    new String[] {"QUESTION", "A", "B", "C", "D", "CORRECT", "DIF"},
                    "_id=?",
                    new String[] {Integer.toString(randomNumber)},
                    null, null, null);
            // moveToFirst returns false on an empty result, which leaves every field as it was.
            if (cursor.moveToFirst()) {
                question = cursor.getString(0);
                answerA = cursor.getString(1);
                answerB = cursor.getString(2);
                answerC = cursor.getString(3);
                answerD = cursor.getString(4);
                correct = cursor.getString(5);
                dif = cursor.getInt(6);
            }
            // Closed before the recursive call below, so each retry opens its own cursor only
            // after this one is released.
            cursor.close();
            db.close();
        } catch(SQLiteException e) {
            Log.v("My Message", " Database error");
        }
        // Pick another random question until its difficulty fits the current stage
        if(quesNum < 6){
            if(dif != 1){
                randomNumber = randInt(1,1803);
                callDatabase();
            }
        } else {
            if(dif != 2){
                randomNumber = randInt(1,1803);
                callDatabase();
            }
        }
    }

    /**
     * Shows the 50:50 after a wait: 10500 ms with sound code 22 playing, or 2000 ms when muted.
     * onClickHalf has disabled every button beforehand, so the delayed runnable must re-enable
     * both surviving answers and restore each lifeline button from its flag.
     */
    private void callHalf(){
        int delayTime = 10500;
        if(mute){
            delayTime = 2000;
        }
        if(!mute){
            soundManager.stop();
            // The running question sound is stopped first so only one SoundManager plays at a
            // time.
            soundManager = new SoundManager(this,22,null);
            soundManager.start();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keeps the correct answer and one other enabled, and blanks and disables the
                // other two. randomHalf (1 to 3) picks which pair stays. For every
                // correct/randomHalf pair, reapplyHalf must blank the same two buttons, or a 50:50
                // restored after a help screen would show different answers.
                switch (correct){
                    // Example: with correct "A" and randomHalf 1, A and D stay while B and C are
                    // blanked and disabled.
                    case "A":
                        switch (randomHalf) {
                            case 1:
                                bA.setEnabled(true);
                                bB.setText("");
                                bB.setEnabled(false);
                                bC.setText("");
                                bC.setEnabled(false);
                                bD.setEnabled(true);
                                break;
                            case 2:
                                bA.setEnabled(true);
                                bB.setEnabled(true);
                                bC.setText("");
                                bC.setEnabled(false);
                                bD.setText("");
                                bD.setEnabled(false);
                                break;
                            case 3:
                                bA.setEnabled(true);
                                bC.setEnabled(true);
                                bD.setText("");
                                bD.setEnabled(false);
                                bB.setText("");
                                bB.setEnabled(false);
                                break;
                        }
                        break;
                    // Both kept answers are re-enabled explicitly, because onClickHalf left all
                    // four disabled.
                    case "B":
                        switch (randomHalf) {
                            case 1:
                                bB.setEnabled(true);
                                bD.setEnabled(true);
                                bA.setText("");
                                bA.setEnabled(false);
                                bC.setText("");
                                bC.setEnabled(false);
                                break;
                            case 2:
                                bB.setEnabled(true);
                                bA.setEnabled(true);
                                bC.setText("");
                                bC.setEnabled(false);
                                bD.setText("");
                                bD.setEnabled(false);
                                break;
                            case 3:
                                bB.setEnabled(true);
                                bC.setEnabled(true);
                                bD.setText("");
                                bD.setEnabled(false);
                                bA.setText("");
                                bA.setEnabled(false);
                                break;
                        }
                        break;
                    case "C":
                        switch (randomHalf) {
                            case 1:
                                bC.setEnabled(true);
                                bD.setEnabled(true);
                                bA.setText("");
                                bA.setEnabled(false);
                                bB.setText("");
                                bB.setEnabled(false);
                                break;
                            case 2:
                                bC.setEnabled(true);
                                bB.setEnabled(true);
                                bD.setText("");
                                bD.setEnabled(false);
                                bA.setText("");
                                bA.setEnabled(false);
                                break;
                            case 3:
                                bC.setEnabled(true);
                                bA.setEnabled(true);
                                bD.setText("");
                                bD.setEnabled(false);
                                bB.setText("");
                                bB.setEnabled(false);
                                break;
                        }
                        break;
                    case "D":
                        switch (randomHalf) {
                            case 1:
                                bD.setEnabled(true);
                                bC.setEnabled(true);
                                bA.setText("");
                                bA.setEnabled(false);
                                bB.setText("");
                                bB.setEnabled(false);
                                break;
                            case 2:
                                bD.setEnabled(true);
                                bA.setEnabled(true);
                                bB.setText("");
                                bB.setEnabled(false);
                                bC.setText("");
                                bC.setEnabled(false);
                                break;
                            case 3:
                                bD.setEnabled(true);
                                bB.setEnabled(true);
                                bC.setText("");
                                bC.setEnabled(false);
                                bA.setText("");
                                bA.setEnabled(false);
                                break;
                        }
                        break;
                }
                // Lifeline buttons are restored just as onClickReplace does it: Replace stays
                // hidden before question 6, and a cleared flag gives the used-up drawable and a
                // disabled button. iHalf is already false here, so the 50:50 button stays greyed
                // out.
                if(quesNum < 6) {
                    bReplace.setVisibility(View.GONE);
                } else {
                    bReplace.setVisibility(View.VISIBLE);
                    if (!iReplace) {
                        bReplace.setBackgroundResource(R.drawable.replace_false);
                        bReplace.setEnabled(false);
                    } else {
                        bReplace.setEnabled(true);
                    }
                }
                if (!iFans) {
                    bFans.setBackgroundResource(R.drawable.fans_false);
                    bFans.setEnabled(false);
                } else {
                    bFans.setEnabled(true);
                }
                if (!iHalf) {
                    bHalf.setBackgroundResource(R.drawable.half_false);
                    bHalf.setEnabled(false);
                } else {
                    bHalf.setEnabled(true);
                }
                if (!iCall) {
                    bCall.setBackgroundResource(R.drawable.call_false);
                    bCall.setEnabled(false);
                } else {
                    bCall.setEnabled(true);
                }
                // Restarts sound code 16, the one onCreate starts, since soundManager was replaced
                // by sound 22.
                if (!mute) {
                    soundManager = new SoundManager(QuestionActivity.this,16,null);
                    soundManager.start();
                }
            }
        },delayTime);
    }

    // Re-applies a 50:50 already used on this question after returning from a help screen
    private void reapplyHalf(){
        // Only blanks and disables the two dropped answers; it enables nothing. Example: correct
        // "C" with randomHalf 2 blanks D and A, the same pair callHalf drops, leaving C and B.
        switch (correct){
            case "A":
                switch (randomHalf) {
                    case 1:
                        bB.setText("");
                        bB.setEnabled(false);
                        bC.setText("");
                        bC.setEnabled(false);
                        break;
                    case 2:
                        bC.setText("");
                        bC.setEnabled(false);
                        bD.setText("");
                        bD.setEnabled(false);
                        break;
                    case 3:
                        bD.setText("");
                        bD.setEnabled(false);
                        bB.setText("");
                        bB.setEnabled(false);
                        break;
                }
                break;
            case "B":
                switch (randomHalf) {
                    case 1:
                        bA.setText("");
                        bA.setEnabled(false);
                        bC.setText("");
                        bC.setEnabled(false);
                        break;
                    case 2:
                        bC.setText("");
                        bC.setEnabled(false);
                        bD.setText("");
                        bD.setEnabled(false);
                        break;
                    case 3:
                        bD.setText("");
                        bD.setEnabled(false);
                        bA.setText("");
                        bA.setEnabled(false);
                        break;
                }
                break;
            case "C":
                switch (randomHalf) {
                    case 1:
                        bA.setText("");
                        bA.setEnabled(false);
                        bB.setText("");
                        bB.setEnabled(false);
                        break;
                    case 2:
                        bD.setText("");
                        bD.setEnabled(false);
                        bA.setText("");
                        bA.setEnabled(false);
                        break;
                    case 3:
                        bD.setText("");
                        bD.setEnabled(false);
                        bB.setText("");
                        bB.setEnabled(false);
                        break;
                }
                break;
            case "D":
                switch (randomHalf) {
                    case 1:
                        bA.setText("");
                        bA.setEnabled(false);
                        bB.setText("");
                        bB.setEnabled(false);
                        break;
                    case 2:
                        bB.setText("");
                        bB.setEnabled(false);
                        bC.setText("");
                        bC.setEnabled(false);
                        break;
                    case 3:
                        bC.setText("");
                        bC.setEnabled(false);
                        bA.setText("");
                        bA.setEnabled(false);
                        break;
                }
                break;
        }
    }

    /**
     * After delayTime, copies the round's state into the help activity's intent, starts it and
     * finishes this one. The runnable reads the fields when it fires, so whatever the caller set
     * before this call (help, iCall or iFans) is what gets sent. When onCreate later receives help
     * true, it reloads randomNumber instead of drawing a new question.
     */
    private void callHelp(final Intent intent, int delayTime){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                intent.putExtra("quesNum",quesNum);
                intent.putExtra("iHalf",iHalf);
                intent.putExtra("iReplace",iReplace);
                intent.putExtra("iFans",iFans);
                intent.putExtra("iCall",iCall);
                intent.putExtra("mute",mute);
                intent.putExtra("randomNumber",randomNumber);
                intent.putExtra("help",help);
                intent.putExtra("correct",correct);
                // randomHalf and iAllAnswers let the returning activity blank the same two answers
                // if a 50:50 was used on this question.
                intent.putExtra("randomHalf",randomHalf);
                intent.putExtra("iAllAnswers",iAllAnswers);
                startActivity(intent);
                // Finishing means the round is later rebuilt from extras in onCreate rather than
                // resumed.
                finish();
            }
        }, delayTime);
    }

    /**
     * Binds the four lifeline buttons and reads the lifeline flags, iAllAnswers and quesNum from
     * the launching intent. getExtras() is dereferenced directly, so the activity has to be
     * started with extras; an absent boolean reads as false and an absent quesNum as 0. Every used
     * lifeline is greyed out and disabled, and Replace is hidden outright before question 6.
     */
    private void initializeHelpButtons() {
        bCall = findViewById(R.id.bCall);
        bFans = findViewById(R.id.bFans);
        bHalf = findViewById(R.id.bHalf);
        bReplace = findViewById(R.id.bReplace);
        iReplace = getIntent().getExtras().getBoolean("iReplace");
        iFans = getIntent().getExtras().getBoolean("iFans");
        iHalf = getIntent().getExtras().getBoolean("iHalf");
        iCall = getIntent().getExtras().getBoolean("iCall");
        iAllAnswers = getIntent().getExtras().getBoolean("iAllAnswers");
        quesNum = getIntent().getExtras().getInt("quesNum");
        if(quesNum < 6) {
            bReplace.setVisibility(View.GONE);
        } else {
            bReplace.setVisibility(View.VISIBLE);
            if (!iReplace) {
                bReplace.setBackgroundResource(R.drawable.replace_false);
                bReplace.setEnabled(false);
            }
        }
        if (!iFans) {
            bFans.setBackgroundResource(R.drawable.fans_false);
            bFans.setEnabled(false);
        }
        if (!iHalf) {
            bHalf.setBackgroundResource(R.drawable.half_false);
            bHalf.setEnabled(false);
        }
        if (!iCall) {
            bCall.setBackgroundResource(R.drawable.call_false);
            bCall.setEnabled(false);
        }

    }

    /**
     * Uniform integer in [min, max] inclusive: nextInt(max - min + 1) yields 0 to max - min, then
     * min is added. randInt(1, 3) is nextInt(3) + 1, so 1, 2 or 3, and randInt(1, 1803) covers
     * every id from 1 to 1803.
     */
    public static int randInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Copies the fields filled by callDatabase into the views, so it must run after callDatabase.
     * It also puts back text on buttons a 50:50 had blanked, which onClickReplace relies on.
     */
    private void setQuestion() {
        tQuestion.setText(question);
        bA.setText(answerA);
        bB.setText(answerB);
        bC.setText(answerC);
        bD.setText(answerD);
    }

    /**
     * Ends the round: locks every button, sets pause and, after a delay, starts the given activity
     * with quesNum + 1 and the lifeline flags, then finishes. The delay is 3800 ms normally and
     * 9500 ms for a correct answer at question 15. It is 2000 ms whenever muted, because the mute
     * check comes last and overrides both.
     */
    private void startIntent(Handler handler,final Intent intent){
        Log.i("MyMessage","NoError");
        int delayTime = 3800;
        if(qTrue && quesNum == 15){
            delayTime = 9500;
        }
        if(mute) {
            delayTime = 2000;
        }
        bA.setEnabled(false);
        bB.setEnabled(false);
        bC.setEnabled(false);
        bD.setEnabled(false);
        bReplace.setEnabled(false);
        bHalf.setEnabled(false);
        bCall.setEnabled(false);
        bFans.setEnabled(false);
        // With pause true, onPause and onRestart skip pausing or resuming sound while the hand-off
        // is pending.
        pause = true;
        handler.postDelayed(new Runnable() {
            public void run() {
                // Pre-increment both updates the field and sends the new value, so leaving
                // question 7 sends 8. The same incremented number goes to LoseActivity and
                // WonActivity too. iAllAnswers goes out as true, so the next question starts with
                // no blanked answers.
                intent.putExtra("quesNum",++quesNum);
                intent.putExtra("iHalf",iHalf);
                intent.putExtra("iReplace",iReplace);
                intent.putExtra("iFans",iFans);
                intent.putExtra("iCall",iCall);
                intent.putExtra("mute",mute);
                intent.putExtra("iAllAnswers",true);
                startActivity(intent);
                finish();
            }
        }, delayTime);
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation: the positive button ends the whole process with System.exit(0),
        // and the negative one only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage("هل تريد الخروج من البرنامج ؟")
                .setPositiveButton("نعم",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                System.exit(0);
                            }
                        })
                .setNegativeButton("لا",null)
                .show();
    }

    /**
     * Judges answer A against correct. On a match it marks A right, plays the win sound for this
     * quesNum, and moves on to WonActivity at question 15 or CurrentCashActivity before it.
     * Otherwise it marks A wrong, highlights the correct button, plays sound code 17 and moves on
     * to LoseActivity. A value of correct outside A to D matches no case, and nothing happens.
     */
    public void onClickA(View view) {
        // The question's sound is stopped before the result sound replaces soundManager.
        if(!mute) {
            soundManager.stop();
        }
        Intent intent;
        Handler handler = new Handler();
        switch (correct){
            case "A":
                // qTrue lengthens the hand-off delay in startIntent when this is question 15.
                qTrue = true;
                bA.setBackgroundResource(R.drawable.answertrue);
                if (!mute){
                    soundManager = new SoundManager(this,quesNum,"win");
                    soundManager.start();
                }
                // Question 15 is the last one, so a correct answer there goes to WonActivity
                // instead of the cash screen.
                intent = (quesNum == 15)? new Intent(this, WonActivity.class) : new Intent(this, CurrentCashActivity.class);
                startIntent(handler, intent);
                break;
            case "B":
                bA.setBackgroundResource(R.drawable.answerfalse);
                bB.setBackgroundResource(R.drawable.answertrue);
                if (!mute) {
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
            case "C":
                bA.setBackgroundResource(R.drawable.answerfalse);
                bC.setBackgroundResource(R.drawable.answertrue);
                if (!mute){
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
            case "D":
                bA.setBackgroundResource(R.drawable.answerfalse);
                bD.setBackgroundResource(R.drawable.answertrue);
                if (!mute) {
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
        }
    }

    /**
     * Same logic as onClickA, with B as the chosen button.
     */
    public void onClickB(View view) {
        if(!mute) {
            soundManager.stop();
        }
        Intent intent;
        Handler handler = new Handler();
        switch (correct){
            case "A":
                bB.setBackgroundResource(R.drawable.answerfalse);
                bA.setBackgroundResource(R.drawable.answertrue);
                if(!mute){
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
            case "B":
                qTrue = true;
                bB.setBackgroundResource(R.drawable.answertrue);
                if (!mute) {
                    soundManager = new SoundManager(this,quesNum,"win");
                    soundManager.start();
                }
                intent = (quesNum == 15)? new Intent(this, WonActivity.class) : new Intent(this, CurrentCashActivity.class);
                startIntent(handler, intent);
                break;
            case "C":
                bB.setBackgroundResource(R.drawable.answerfalse);
                bC.setBackgroundResource(R.drawable.answertrue);
                if (!mute) {
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
            case"D":
                bB.setBackgroundResource(R.drawable.answerfalse);
                bD.setBackgroundResource(R.drawable.answertrue);
                if (!mute){
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
        }
    }

    /**
     * Same logic as onClickA, with C as the chosen button.
     */
    public void onClickC(View view) {
        if(!mute) {
            soundManager.stop();
        }
        Intent intent;
        Handler handler = new Handler();
        switch (correct){
            case "A":
                bA.setBackgroundResource(R.drawable.answertrue);
                bC.setBackgroundResource(R.drawable.answerfalse);
                if (!mute){
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
            case "B":
                bC.setBackgroundResource(R.drawable.answerfalse);
                bB.setBackgroundResource(R.drawable.answertrue);
                if (!mute) {
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
            case "C":
                qTrue = true;
                bC.setBackgroundResource(R.drawable.answertrue);
                if(!mute) {
                    soundManager = new SoundManager(this,quesNum,"win");
                    soundManager.start();
                }
                intent = (quesNum == 15)? new Intent(this, WonActivity.class) : new Intent(this, CurrentCashActivity.class);
                startIntent(handler, intent);
                break;
            case "D":
                bC.setBackgroundResource(R.drawable.answerfalse);
                bD.setBackgroundResource(R.drawable.answertrue);
                if (!mute) {
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
        }
    }

    /**
     * Uses the call lifeline: locks all buttons, marks it used and opens CallActivity through
     * callHelp, after 10500 ms with sound code 24 playing or after 2000 ms when muted. help and
     * iCall are set before callHelp, so its runnable sends help true and the used-up flag.
     */
    public void onClickCall(View view) {
        bA.setEnabled(false);
        bB.setEnabled(false);
        bC.setEnabled(false);
        bD.setEnabled(false);
        bReplace.setEnabled(false);
        bHalf.setEnabled(false);
        bCall.setEnabled(false);
        bFans.setEnabled(false);
        bCall.setBackgroundResource(R.drawable.call_false);
        pause = true;
        int delayTime = 2000;
        if(!mute) {
            soundManager.stop();
            soundManager = new SoundManager(this,24,null);
            soundManager.start();
            delayTime = 10500;
        }
        help = true;
        iCall = false;
        Intent intent = new Intent(this, CallActivity.class);
        callHelp(intent, delayTime);
    }

    /**
     * Same logic as onClickA, with D as the chosen button.
     */
    public void onClickD(View view) {
        if(!mute) {
            soundManager.stop();
        }
        Intent intent;
        Handler handler = new Handler();
        switch (correct){
            case "A":
                bA.setBackgroundResource(R.drawable.answertrue);
                bD.setBackgroundResource(R.drawable.answerfalse);
                if(!mute){
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
            case "B":
                bD.setBackgroundResource(R.drawable.answerfalse);
                bB.setBackgroundResource(R.drawable.answertrue);
                if(!mute){
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
            case "C":
                bD.setBackgroundResource(R.drawable.answerfalse);
                bC.setBackgroundResource(R.drawable.answertrue);
                if(!mute) {
                    soundManager = new SoundManager(this,17,null);
                    soundManager.start();
                }
                intent = new Intent(this, LoseActivity.class);
                startIntent(handler, intent);
                break;
            case "D":
                qTrue = true;
                bD.setBackgroundResource(R.drawable.answertrue);
                if (!mute) {
                    soundManager = new SoundManager(this,quesNum,"win");
                    soundManager.start();
                }
                intent = (quesNum == 15)? new Intent(this, WonActivity.class) : new Intent(this, CurrentCashActivity.class);
                startIntent(handler, intent);
                break;
        }
    }

    /**
     * Same flow as onClickCall for the fans lifeline: FansActivity opens after 4500 ms with sound
     * code 23, or after 2000 ms when muted.
     */
    public void onClickFans(View view) {
        bA.setEnabled(false);
        bB.setEnabled(false);
        bC.setEnabled(false);
        bD.setEnabled(false);
        bReplace.setEnabled(false);
        bHalf.setEnabled(false);
        bCall.setEnabled(false);
        bFans.setEnabled(false);
        bFans.setBackgroundResource(R.drawable.fans_false);
        help = true;
        iFans = false;
        pause = true;
        int delayTime = 2000;
        if(!mute) {
            soundManager.stop();
            soundManager = new SoundManager(this,23,null);
            soundManager.start();
            delayTime = 4500;
        }
        Intent intent = new Intent(this, FansActivity.class);
        callHelp(intent, delayTime);
    }

    /**
     * Marks the 50:50 as used on this question. The cleared iAllAnswers is what onCreate checks to
     * reapply it after a help screen.
     */
    public void onClickHalf(View view) {
        // All buttons stay disabled until callHalf's delayed runnable re-enables them, so nothing
        // can be tapped while the 50:50 sound plays. Unlike Call and Fans, pause is not set,
        // because this screen stays in front.
        bA.setEnabled(false);
        bB.setEnabled(false);
        bC.setEnabled(false);
        bD.setEnabled(false);
        bReplace.setEnabled(false);
        bHalf.setEnabled(false);
        bCall.setEnabled(false);
        bFans.setEnabled(false);
        iHalf = false;
        iAllAnswers = false;
        // Example: with correct "D", randomHalf 1 keeps C, 2 keeps A and 3 keeps B beside D.
        randomHalf = randInt(1, 3);
        bHalf.setBackgroundResource(R.drawable.half_false);
        bHalf.setEnabled(false);
        callHalf();
    }

    /**
     * Checking the speaker toggle sets mute and stops the current sound. Unchecking it clears mute
     * and starts a fresh SoundManager with code 16 rather than resuming the old one.
     */
    public void onClickMute(View view) {
        if(speaker.isChecked()){
            mute = true;
            soundManager.stop();
        } else {
            mute = false;
            soundManager = new SoundManager(this,16,null);
            soundManager.start();
        }
    }

    /**
     * Swaps in another question. It locks all buttons, plays sound code 21 unless muted and marks
     * Replace used. After 1800 ms it loads and shows a new row, then re-enables the answers and
     * the lifelines that remain.
     */
    public void onClickReplace(View view) {
        bA.setEnabled(false);
        bB.setEnabled(false);
        bC.setEnabled(false);
        bD.setEnabled(false);
        bReplace.setEnabled(false);
        bHalf.setEnabled(false);
        bCall.setEnabled(false);
        bFans.setEnabled(false);
        if(!mute) {
            soundManager.stop();
            soundManager = new SoundManager(this,21,null);
            soundManager.start();
        }
        iReplace = false;
        // The new question has no 50:50 of its own, so a help screen's return blanks nothing.
        iAllAnswers = true;
        // callDatabase keeps drawing until DIF is 2, since Replace is only shown from question 6.
        randomNumber = randInt(1, 1803);
        bReplace.setBackgroundResource(R.drawable.replace_false);
        bReplace.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // callDatabase overwrites correct, so the answer handlers judge against the new
                // row from here on.
                callDatabase();
                setQuestion();
                bA.setEnabled(true);
                bB.setEnabled(true);
                bC.setEnabled(true);
                bD.setEnabled(true);
                if(quesNum < 6) {
                    bReplace.setVisibility(View.GONE);
                } else {
                    bReplace.setVisibility(View.VISIBLE);
                    if (!iReplace) {
                        bReplace.setBackgroundResource(R.drawable.replace_false);
                        bReplace.setEnabled(false);
                    } else {
                        bReplace.setEnabled(true);
                    }
                }
                if (!iFans) {
                    bFans.setBackgroundResource(R.drawable.fans_false);
                    bFans.setEnabled(false);
                } else {
                    bFans.setEnabled(true);
                }
                if (!iHalf) {
                    bHalf.setBackgroundResource(R.drawable.half_false);
                    bHalf.setEnabled(false);
                } else {
                    bHalf.setEnabled(true);
                }
                if (!iCall) {
                    bCall.setBackgroundResource(R.drawable.call_false);
                    bCall.setEnabled(false);
                } else {
                    bCall.setEnabled(true);
                }
                // Restores the question sound that sound 21 replaced.
                if (!mute) {
                    soundManager = new SoundManager(QuestionActivity.this,16,null);
                    soundManager.start();
                }
            }
        }, 1800);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the round from the launching intent, and the order matters. Views are bound
        // first, then initializeHelpButtons sets quesNum and the flags. Next the question id is
        // taken from the extras after a help screen or drawn fresh, and mute decides whether sound
        // 16 starts. Counter and balance are then shown, the row is loaded and displayed, and
        // finally a 50:50 used on this question is blanked again.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        // The ad banner is initialized and its request loaded before any game state is read.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        pause = false;
        qTrue = false;
        speaker = findViewById(R.id.mute);
        tques = findViewById(R.id.tques);
        tbalance = findViewById(R.id.tbalance);
        tQuestion = findViewById(R.id.tQuestion);
        bA = findViewById(R.id.bA);
        bB = findViewById(R.id.bB);
        bC = findViewById(R.id.bC);
        bD = findViewById(R.id.bD);
        // Must run before anything that reads quesNum. The counter, the balance and the difficulty
        // check in callDatabase all depend on it.
        initializeHelpButtons();
        help = getIntent().getExtras().getBoolean("help");
        if (help) {
            randomNumber = getIntent().getExtras().getInt("randomNumber");
        } else {
            randomNumber = randInt(1, 1803);
        }
        // The speaker toggle is set to match mute, so its first tap flips the state the player
        // already has.
        mute = getIntent().getExtras().getBoolean("mute");
        if (mute) {
            speaker.setChecked(true);
        } else {
            speaker.setChecked(false);
            soundManager = new SoundManager(this,16,null);
            soundManager.start();
        }
        tques.setText(Integer.toString(quesNum));
        // Example: question 1 shows cash[0] = 0 and question 13 shows cash[12] = 250000.
        tbalance.setText(Integer.toString(cash[quesNum-1]));
        callDatabase();
        setQuestion();
        if (help) {
            // iAllAnswers is false only between using the 50:50 and leaving this question, and
            // iHalf false means it was used. Together they mean the 50:50 was used on this very
            // question, so the same two answers are blanked again.
            if (!iAllAnswers){
                if (!iHalf) {
                    // randomHalf is read from the extras only here; otherwise it keeps its default
                    // 0 until onClickHalf draws it.
                    randomHalf = getIntent().getExtras().getInt("randomHalf");
                    reapplyHalf();
                }
            }
            help = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view before the activity is torn down.
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the current sound when the activity leaves the foreground, unless muted or a
        // hand-off is already scheduled.
        if(!pause){
            if(!mute) {
                soundManager.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Counterpart of onPause: resumes the sound under the same two conditions, so a pause and
        // a resume always come as a pair.
        if(!pause){
            if(!mute) {
                soundManager.resume();
            }
        }
        super.onRestart();
    }
}
