/*
 * Checks the MILLION rows against the rule that builds them, and walks the Encyclopedia browser
 * across them. The first test reads every row in _id order, parses x, the sign and y from the
 * question text, and recomputes the answer. The second test clicks forward and back and compares
 * the texts with rows 1, 2 and 1803.
 */
package com.obvinix.goldenmillion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MillionDatabaseHelperTest extends AppCase {

    @Test
    public void everyIdHoldsAQuestionWithItsRightAnswer() {
        Pattern sum = Pattern.compile("(\\d+) ([+×]) (\\d+)");
        // Indexed by DIF, so slot 0 stays unused.
        int[] perDif = new int[3];
        Set<String> letters = new HashSet<>();
        try (MillionDatabaseHelper helper = new MillionDatabaseHelper(RuntimeEnvironment.getApplication());
             Cursor cursor = helper.getReadableDatabase().rawQuery(
                     "SELECT _id, QUESTION, A, B, C, D, CORRECT, DIF FROM MILLION ORDER BY _id", null)) {
            assertEquals(1803, cursor.getCount());
            while (cursor.moveToNext()) {
                // Positions 0, 1 and 2 hold ids 1, 2 and 3, so the ids have no gaps.
                assertEquals(cursor.getPosition() + 1, cursor.getInt(0));
                Matcher m = sum.matcher(cursor.getString(1));
                assertTrue(m.find());
                int x = Integer.parseInt(m.group(1));
                int y = Integer.parseInt(m.group(3));
                int dif = cursor.getInt(7);
                // + means DIF 1 and × means DIF 2.
                assertEquals(m.group(2).equals("+") ? 1 : 2, dif);
                perDif[dif]++;
                String correct = cursor.getString(6);
                letters.add(correct);
                int right = "ABCD".indexOf(correct);
                // Column 2 is A, so 2 + right is the column of the right letter.
                assertEquals(Integer.toString(dif == 1 ? x + y : x * y), cursor.getString(2 + right));
                Set<String> options = new HashSet<>();
                for (int i = 2; i < 6; i++) {
                    options.add(cursor.getString(i));
                }
                // The four options must be distinct.
                assertEquals(4, options.size());
            }
        }
        // 1803 ids give 902 odd rows and 901 even rows, a gap of 1.
        assertTrue(Math.abs(perDif[1] - perDif[2]) <= 1);
        assertEquals(Set.of("A", "B", "C", "D"), letters);
    }

    @Test
    public void browserStepsAndWrapsOverTheQuestions() {
        Encyclopedia browser = start(Encyclopedia.class, new Intent().putExtra("mute", true));
        TextView question = browser.findViewById(R.id.encQues);
        TextView answer = browser.findViewById(R.id.encAns);
        // Starts on row 1. Forward shows row 2, and two backs wrap from row 1 to row 1803 (33 + 2
        // = 35). Forward from there wraps back to row 1.
        assertEquals("كم يساوي 3 + 1 ؟", question.getText().toString());
        assertEquals("4", answer.getText().toString());
        click(browser, R.id.bForward);
        assertEquals("كم يساوي 11 × 4 ؟", question.getText().toString());
        assertEquals("44", answer.getText().toString());
        click(browser, R.id.bBack);
        click(browser, R.id.bBack);
        assertEquals("كم يساوي 33 + 2 ؟", question.getText().toString());
        assertEquals("35", answer.getText().toString());
        click(browser, R.id.bForward);
        assertEquals("كم يساوي 3 + 1 ؟", question.getText().toString());
        click(browser, R.id.bReturn);
        MainActivity menu = follow(browser, MainActivity.class);
        assertTrue(((ToggleButton) menu.findViewById(R.id.mute)).isChecked());
        // A muted browser and menu create no player.
        assertEquals(0, players.size());
    }
}
