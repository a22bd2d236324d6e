/*
 * Browses the stored quiz questions one at a time, showing each question with the text of its
 * correct answer. onCreate starts at row 1, and the back and forward handlers step through ids 1
 * to 1803, wrapping around at both ends. Each step reloads the question from the MILLION table
 * through setQuestion. Returning goes to MainActivity with the mute setting. The pause flag guards
 * the lifecycle sound calls, and when muted no SoundManager exists.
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
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Encyclopedia extends Activity {

    private String question, answerA, answerB, answerC, answerD, correct;
    private TextView encQues, encAns;
    private int count;
    private boolean mute, pause;
    private SoundManager soundManager;
    private AdView mAdView;

    @Override
    public void onBackPressed(){
        new AlertDialog.Builder(Encyclopedia.this)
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
     * Reads the row whose _id is num and shows its question and the answer column named by
     * CORRECT. The cursor and database are closed only when a row is found; if no row is found or
     * the query throws, the fields keep their previous values and those are shown again. A CORRECT
     * value other than A to D leaves the answer view unchanged.
     */
    private void setQuestion(int num){
        try {
            SQLiteDatabase db = new MillionDatabaseHelper(this).getReadableDatabase();

            Cursor cursor = db.query("MILLION",
                    new String[] {"QUESTION", "A", "B", "C", "D", "CORRECT"},
                    "_id=?",
                    new String[]{Integer.toString(num)}, null, null, null);
            if (cursor.moveToFirst()) {

                question = cursor.getString(0);
                answerA = cursor.getString(1);
                answerB = cursor.getString(2);
                answerC = cursor.getString(3);
                answerD = cursor.getString(4);
                correct = cursor.getString(5);
                cursor.close();
                db.close();
            }
        }catch (SQLiteException e){
            Log.v("My Message", " Database error");
        }

        encQues = findViewById(R.id.encQues);
        encQues.setText(question);

        encAns = findViewById(R.id.encAns);
        switch (correct){
            case "A":
                encAns.setText(answerA);
                break;
            case "B":
                encAns.setText(answerB);
                break;
            case "C":
                encAns.setText(answerC);
                break;
            case "D":
                encAns.setText(answerD);
                break;
        }
    }

    public void onClickBack(View view){
        // Wraps from the first id to the last: count 1 becomes 1803, while count 50 becomes 49.
        if (count == 1){
            count = 1803;
        }else {
            count--;
        }
        setQuestion(count);
    }

    public void onClickForward(View view){
        // Wraps the other way: count 1803 becomes 1, and any other count goes up by one.
        if (count == 1803){
            count = 1;
        }else {
            count++;
        }
        setQuestion(count);
    }

    public void onClickReturn(View view){
        // Marks the departure as this screen's own, so the following onPause does not touch the
        // sound being stopped here.
        pause = true;
        if (!mute){
            soundManager.stop();
        }
        Intent intent = new Intent(Encyclopedia.this,MainActivity.class);
        intent.putExtra("mute",mute);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encyclopedia);

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        pause = false;

        mute = getIntent().getExtras().getBoolean("mute");

        if (!mute) {
            soundManager = new SoundManager(Encyclopedia.this, 16, null);
            soundManager.start();
        }

        count = 1;
        setQuestion(count);
    }

    @Override
    protected void onPause() {
        // The sound is paused only when the screen is not being left through onClickReturn and is
        // not muted.
        if (!pause){
            if (!mute){
                soundManager.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        if (!pause){
            if (!mute){
                soundManager.resume();
            }
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

}
