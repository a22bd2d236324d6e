/*
 * Builds the quiz table the first time the database is opened. onCreate creates MILLION and fills
 * ids 1 to 1803 inside one transaction. insertQuestion makes each row from its id alone, so the
 * same id always yields the same question, options and right letter.
 */
package com.obvinix.goldenmillion;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds table MILLION, read by _id from QuestionActivity and Encyclopedia. Every _id from 1 to
 * 1803 has a row: odd ids are easy sums (DIF 1), even ids are harder products (DIF 2).
 */
public class MillionDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "million.db";
    private static final int DB_VERSION = 1;
    /**
     * Column names of the four options. An index into this array is also the position of the right
     * option, so CORRECT holds the same letter as the column that has the answer.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D"};

    public MillionDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MILLION (_id INTEGER PRIMARY KEY, QUESTION TEXT, A TEXT, B TEXT, "
                + "C TEXT, D TEXT, CORRECT TEXT, DIF INTEGER);");
        // One transaction covers all 1803 inserts. If any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls every row back.
        db.beginTransaction();
        try {
            for (int id = 1; id <= 1803; id++) {
                insertQuestion(db, id);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The pair (x, y) differs for every id of one difficulty, so no two rows ask the same. The
     * options step away from the answer by 1 (DIF 1) or 10 (DIF 2), and the right one moves from
     * A to D as the id grows.
     */
    private static void insertQuestion(SQLiteDatabase db, int id) {
        // An odd id and the even id just below it share k: ids 6 and 7 both give k 3. Id 7 is a
        // sum with x 3, y 4 and answer 7. Id 6 is a product with x 11, y 6 and answer 66.
        int k = id / 2;
        int dif = (id % 2 == 1) ? 1 : 2;
        int x, y, answer, step;
        String sign;
        if (dif == 1) {
            x = k / 30 + 3;
            y = k % 30 + 1;
            answer = x + y;
            sign = "+";
            step = 1;
        } else {
            x = k / 30 + 11;
            y = k % 30 + 3;
            answer = x * y;
            sign = "×";
            step = 10;
        }
        // k % 4 is the index of the right option: id 7 has k 3, so D is right.
        int right = k % 4;
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("QUESTION", "كم يساوي " + x + " " + sign + " " + y + " ؟");
        for (int i = 0; i < 4; i++) {
            // Option i is the answer moved by (i - right) steps, so the right option gets offset
            // zero: id 7 gives 4, 5, 6, 7 in A to D.
            values.put(LETTERS[i], Integer.toString(answer + (i - right) * step));
        }
        values.put("CORRECT", LETTERS[right]);
        values.put("DIF", dif);
        db.insert("MILLION", null, values);
    }
}
