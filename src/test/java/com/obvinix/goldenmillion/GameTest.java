/*
 * Plays through the question screen. Each test opens a screen and answers or replaces with clicks.
 * It then moves time with idle to cross the screens' delays and follows the next screen, checking
 * texts, enabled states, drawables and clips. The private fields correct and randomNumber of
 * QuestionActivity are read by reflection. row() looks that _id up in MILLION, so what the screen
 * shows can be checked against the table MillionDatabaseHelper builds.
 */
package com.obvinix.goldenmillion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class GameTest extends AppCase {

    /**
     * Answer buttons in letter order, so an index here equals the index of the letter in "ABCD".
     */
    static final int[] ANSWERS = {R.id.bA, R.id.bB, R.id.bC, R.id.bD};
    static final int[] LIFELINES = {R.id.bHalf, R.id.bReplace, R.id.bCall, R.id.bFans};

    static int rightIndex(QuestionActivity question) {
        // Reads the screen's private correct letter: A maps to 0 and D to 3.
        return "ABCD".indexOf((String) ReflectionHelpers.getField(question, "correct"));
    }

    static int answer(QuestionActivity question, boolean right) {
        // The wrong button is the one after the right one, wrapping round: a right D gives A.
        return ANSWERS[right ? rightIndex(question) : (rightIndex(question) + 1) % 4];
    }

    static String text(QuestionActivity question, int id) {
        return ((TextView) question.findViewById(id)).getText().toString();
    }

    /** The row of MILLION that the screen says it shows: QUESTION, A, B, C, D, CORRECT, DIF. */
    static String[] row(QuestionActivity question) {
        // randomNumber holds the _id of the row on screen.
        int id = ReflectionHelpers.getField(question, "randomNumber");
        try (MillionDatabaseHelper helper = new MillionDatabaseHelper(RuntimeEnvironment.getApplication());
             Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT QUESTION, A, B, C, D, CORRECT, DIF FROM MILLION WHERE _id = ?",
                        new String[] {Integer.toString(id)})) {
            // Expects exactly one row. If the id is missing, getString fails on the empty cursor.
            cursor.moveToFirst();
            String[] row = new String[7];
            for (int i = 0; i < 7; i++) {
                row[i] = cursor.getString(i);
            }
            return row;
        }
    }

    @Test
    public void newGameOpensFirstQuestionAfterStartSound() {
        MainActivity menu = start(MainActivity.class, new Intent());
        click(menu, R.id.bNew_game);
        assertEquals("m_q1_start", lastClip());
        // The menu waits exactly 2000 ms before opening the question: nothing is started at 1999
        // ms, and the question starts at 2000 ms.
        idle(1999);
        assertEquals(null, shadowOf(menu).peekNextStartedActivity());
        idle(1);
        QuestionActivity question = follow(menu, QuestionActivity.class);
        assertEquals("1", text(question, R.id.tques));
        assertEquals("0", text(question, R.id.tbalance));
        for (int id : LIFELINES) {
            assertTrue(question.findViewById(id).isEnabled());
        }
        // Replace stays hidden through stage 5 and appears from stage 6.
        assertEquals(View.GONE, question.findViewById(R.id.bReplace).getVisibility());
        assertEquals("m_question_background", lastClip());
    }

    @Test
    public void questionShowsRowOfItsStage() {
        for (int quesNum : new int[] {1, 5, 6, 15}) {
            QuestionActivity question = start(QuestionActivity.class, question(quesNum, true));
            String[] row = row(question);
            // Stages 1 to 5 draw easy rows (DIF 1); later stages draw hard rows (DIF 2).
            assertEquals(quesNum < 6 ? "1" : "2", row[6]);
            assertEquals(row[0], text(question, R.id.tQuestion));
            for (int i = 0; i < 4; i++) {
                assertEquals(row[i + 1], text(question, ANSWERS[i]));
            }
            assertEquals(Integer.toString(quesNum), text(question, R.id.tques));
            // The balance is the sum won before the stage: 0 at stage 1, 500 at 5, 1000 at 6 and
            // 500000 at 15.
            assertEquals(quesNum == 1 ? "0" : quesNum == 5 ? "500" : quesNum == 6 ? "1000" : "500000",
                    text(question, R.id.tbalance));
            assertEquals(quesNum < 6, question.findViewById(R.id.bReplace).getVisibility() == View.GONE);
        }
    }

    @Test
    public void rightAnswerClimbsTheLadder() {
        // iHalf false marks the 50:50 as used, so the test can check that it stays used on the
        // next stage.
        Intent intent = question(3, false).putExtra("iHalf", false);
        QuestionActivity question = start(QuestionActivity.class, intent);
        int right = answer(question, true);
        click(question, right);
        assertEquals(R.drawable.answertrue, background(question, right));
        assertEquals("m_q3_win", lastClip());
        // All answers lock once one is chosen, so a second click can't change the result.
        for (int id : ANSWERS) {
            assertFalse(question.findViewById(id).isEnabled());
        }
        // 3800 ms of the win clip pass before the cash ladder opens.
        idle(3800);
        CurrentCashActivity cash = follow(question, CurrentCashActivity.class);
        // The ladder hides its back button for 1000 ms. After that, the first two rungs show their
        // a drawable and the third shows c3b.
        assertEquals(View.INVISIBLE, cash.findViewById(R.id.back_button).getVisibility());
        idle(1000);
        assertEquals(R.drawable.c1a, background(cash, R.id.cash1));
        assertEquals(R.drawable.c2a, background(cash, R.id.cash2));
        assertEquals(R.drawable.c3b, background(cash, R.id.cash3));
        assertEquals(View.VISIBLE, cash.findViewById(R.id.back_button).getVisibility());
        click(cash, R.id.back_button);
        // Back starts the next stage's clip and opens stage 4 with 300 in the balance. The used
        // 50:50 is carried over while call and fans stay open.
        assertEquals("m_q4_start", lastClip());
        QuestionActivity next = follow(cash, QuestionActivity.class);
        assertEquals("4", text(next, R.id.tques));
        assertEquals("300", text(next, R.id.tbalance));
        assertFalse(next.findViewById(R.id.bHalf).isEnabled());
        assertTrue(next.findViewById(R.id.bCall).isEnabled() && next.findViewById(R.id.bFans).isEnabled());

        QuestionActivity last = start(QuestionActivity.class, question(15, false));
        click(last, answer(last, true));
        assertEquals("m_q15_win", lastClip());
        // The last right answer waits 9500 ms, longer than the other stages, before the win screen
        // opens.
        idle(9499);
        assertEquals(null, shadowOf(last).peekNextStartedActivity());
        idle(1);
        follow(last, WonActivity.class);
    }

    @Test
    public void wrongAnswerLoses() {
        QuestionActivity question = start(QuestionActivity.class, question(7, false));
        int right = answer(question, true);
        int wrong = answer(question, false);
        click(question, wrong);
        // A wrong click marks both the chosen button and the right one.
        assertEquals(R.drawable.answerfalse, background(question, wrong));
        assertEquals(R.drawable.answertrue, background(question, right));
        // The lose clip is one of m_lose, m_lose2 or m_lose3.
        assertTrue(lastClip().matches("m_lose[23]?"));
        idle(3800);
        follow(question, LoseActivity.class);
    }

    @Test
    public void replaceShowsAnotherQuestionOfTheStage() {
        QuestionActivity question;
        String before;
        int id;
        // The draw may come back to the same row, one time in 901: then the next game tries again.
        do {
            question = start(QuestionActivity.class, question(6, false));
            before = text(question, R.id.tQuestion);
            id = ReflectionHelpers.getField(question, "randomNumber");
            click(question, R.id.bReplace);
            assertEquals("m_reblace", lastClip());
            idle(1800);
        } while (id == (int) ReflectionHelpers.getField(question, "randomNumber"));
        // The replaced row is still DIF 2, and its text and first option are on screen.
        assertNotEquals(before, text(question, R.id.tQuestion));
        String[] row = row(question);
        assertEquals("2", row[6]);
        assertEquals(row[0], text(question, R.id.tQuestion));
        assertEquals(row[1], ((Button) question.findViewById(R.id.bA)).getText().toString());
        // Replace works once. It then stays disabled with the replace_false drawable, while the
        // answers and the other helps stay open.
        assertFalse(question.findViewById(R.id.bReplace).isEnabled());
        assertEquals(R.drawable.replace_false, background(question, R.id.bReplace));
        for (int view : new int[] {R.id.bA, R.id.bD, R.id.bHalf, R.id.bCall, R.id.bFans}) {
            assertTrue(question.findViewById(view).isEnabled());
        }
        assertEquals("m_question_background", lastClip());
    }
}
