/*
 * Checks the 50:50, phone and audience helps from the question screen. halfUsed opens a stage and
 * plays the 50:50. back builds the intent a help screen sends when it returns.
 * returnsToTheQuestion presses a help screen's back button and compares the reopened question with
 * the one that called it. The question's state travels across help screens in intent extras (row
 * id, iHalf, iAllAnswers and randomHalf), so a returned screen must rebuild the same row and the
 * same blanked pair.
 */
package com.obvinix.goldenmillion;

import static com.obvinix.goldenmillion.GameTest.ANSWERS;
import static com.obvinix.goldenmillion.GameTest.answer;
import static com.obvinix.goldenmillion.GameTest.rightIndex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LifelineTest extends AppCase {

    /** The answers that a 50:50 has blanked and disabled. */
    private static Set<Integer> blanked(QuestionActivity question) {
        // Counts only disabled buttons with no text. While a help's sound plays, all answers are
        // disabled but keep their text.
        Set<Integer> blanked = new HashSet<>();
        for (int id : ANSWERS) {
            Button button = question.findViewById(id);
            if (!button.isEnabled() && button.getText().length() == 0) {
                blanked.add(id);
            }
        }
        return blanked;
    }

    /** Question screen for the row whose _id is given, as a help screen hands it back. */
    private static Intent back(int quesNum, int id, boolean halfUsed, int randomHalf) {
        // A used 50:50 is sent as both iHalf and iAllAnswers false, with randomHalf choosing which
        // pair was blanked.
        return question(quesNum, true).putExtra("help", true).putExtra("randomNumber", id)
                .putExtra("iHalf", !halfUsed).putExtra("iAllAnswers", !halfUsed)
                .putExtra("randomHalf", randomHalf);
    }

    private QuestionActivity halfUsed(int quesNum, boolean mute) {
        QuestionActivity question = start(QuestionActivity.class, question(quesNum, mute));
        click(question, R.id.bHalf);
        // When muted, no player is made at all; with sound, the newest clip is m_half.
        assertEquals(mute ? 0 : "m_half", mute ? players.size() : lastClip());
        for (int id : new int[] {R.id.bA, R.id.bB, R.id.bC, R.id.bD, R.id.bCall, R.id.bFans}) {
            assertFalse(question.findViewById(id).isEnabled());
        }
        // The blanking waits 2000 ms when muted and 10500 ms when the half clip plays.
        idle(mute ? 2000 : 10500);
        return question;
    }

    /** The help screen's button opens the question that called it, as it was, with that help used. */
    private static void returnsToTheQuestion(Activity help, QuestionActivity question, int used, int usedImage, int other) {
        click(help, R.id.back_button);
        QuestionActivity again = follow(help, QuestionActivity.class);
        // The reopened screen shows the same row and the same blanked pair.
        assertEquals((int) ReflectionHelpers.getField(question, "randomNumber"),
                (int) ReflectionHelpers.getField(again, "randomNumber"));
        assertEquals(blanked(question), blanked(again));
        assertFalse(again.findViewById(used).isEnabled());
        assertEquals(usedImage, background(again, used));
        assertTrue(again.findViewById(other).isEnabled());
    }

    @Test
    public void halfBlanksTwoWrongAnswers() {
        QuestionActivity question = halfUsed(7, false);
        Set<Integer> blanked = blanked(question);
        assertEquals(2, blanked.size());
        assertFalse(blanked.contains(answer(question, true)));
        assertFalse(question.findViewById(R.id.bHalf).isEnabled());
        for (int id : new int[] {R.id.bReplace, R.id.bCall, R.id.bFans}) {
            assertTrue(question.findViewById(id).isEnabled());
        }
        assertEquals("m_question_background", lastClip());
    }

    @Test
    public void halfAndItsReturnBlankTheSameAnswers() {
        // Rows 1, 3, 5 and 7 are easy questions whose right answer is A, B, C and D.
        for (int id = 1; id <= 7; id += 2) {
            for (int randomHalf = 1; randomHalf <= 3; randomHalf++) {
                // Starts as if returned from a help with the 50:50 unused, so the given id fixes
                // the row.
                QuestionActivity question = start(QuestionActivity.class, back(1, id, false, 0));
                click(question, R.id.bHalf);
                // Each of the three randomHalf values is forced in turn. Every pair the 50:50 can
                // blank is then compared with what the returned screen rebuilds from that value.
                ReflectionHelpers.setField(question, "randomHalf", randomHalf);
                idle(2000);
                Set<Integer> blanked = blanked(question);
                assertEquals(2, blanked.size());
                assertFalse(blanked.contains(answer(question, true)));
                assertEquals(blanked, blanked(start(QuestionActivity.class, back(1, id, true, randomHalf))));
            }
        }
    }

    @Test
    public void callNamesAnOptionAndReturnsToTheQuestion() {
        QuestionActivity question = halfUsed(4, false);
        click(question, R.id.bCall);
        assertEquals("m_call_start", lastClip());
        // The phone screen opens after 10500 ms of the call start clip.
        idle(10500);
        CallActivity call = follow(question, CallActivity.class);
        assertEquals("m_call_resume", lastClip());
        // The call reveals itself in steps: call3 and call4 appear after 3100 ms, and the named
        // option after another 3000 ms.
        assertEquals(View.INVISIBLE, call.findViewById(R.id.call3).getVisibility());
        idle(3100);
        assertTrue(call.findViewById(R.id.call3).isShown() && call.findViewById(R.id.call4).isShown());
        idle(3000);
        // With the 50:50 used, the friend names the right option.
        assertEquals(Integer.toString(1 + rightIndex(question)),
                ((TextView) call.findViewById(R.id.callCorrect)).getText().toString());
        assertEquals(View.INVISIBLE, call.findViewById(R.id.back_button).getVisibility());
        idle(2900);
        assertEquals("m_call_end", lastClip());
        // After 2900 ms more, the end clip plays and the certainty text is one of three fixed
        // phrases. The call group then hides, and the stop icon and back button appear.
        assertTrue(Arrays.asList("متأكد", "ربما", "لا أعرف بالضبط")
                .contains(((TextView) call.findViewById(R.id.callProb)).getText().toString()));
        assertEquals(View.GONE, call.findViewById(R.id.gCall).getVisibility());
        assertTrue(call.findViewById(R.id.iCallStop).isShown() && call.findViewById(R.id.back_button).isShown());
        idle(1500);
        // 1500 ms later the question background clip resumes.
        assertEquals("m_question_background", lastClip());
        returnsToTheQuestion(call, question, R.id.bCall, R.drawable.call_false, R.id.bFans);
    }

    @Test
    public void callLeftAtItsEndStartsNoMoreSound() {
        // Opened straight from an intent that gives B as the right letter, with no 50:50 used.
        CallActivity call = start(CallActivity.class, question(2, false).putExtra("correct", "B"));
        idle(9000);
        click(call, R.id.back_button);
        assertEquals("m_button_click", lastClip());
        // Waiting out the 1500 ms after the call's end creates no other player, so the click stays
        // the newest clip.
        idle(1500);
        assertEquals("m_button_click", lastClip());
    }

    @Test
    public void friendAndFansAreSometimesWrongWithoutHalf() {
        Intent intent = question(3, true).putExtra("correct", "A");
        boolean friendWrong = false;
        boolean fansWrong = false;
        // One help in ten names a wrong option: 200 tries all right would come one time in 10^9.
        for (int i = 0; i < 200 && !(friendWrong && fansWrong); i++) {
            // Each try uses a fresh call screen and a fresh audience screen. The loop stops once
            // both have been wrong.
            CallActivity call = start(CallActivity.class, intent);
            FansActivity fans = start(FansActivity.class, intent);
            idle(10000);
            // With A right, the friend should name option 1 and the fans should show drawable a2.
            friendWrong |= !"1".equals(((TextView) call.findViewById(R.id.callCorrect)).getText().toString());
            fansWrong |= background(fans, R.id.correct_answer) != R.drawable.a2;
        }
        assertTrue(friendWrong && fansWrong);
    }

    @Test
    public void replaceAfterHalfReturnsFromCallWithAllAnswers() {
        QuestionActivity question = halfUsed(6, true);
        click(question, R.id.bReplace);
        idle(1800);
        // Replacing the question clears the blanked pair, so the returned screen must blank none
        // either.
        assertTrue(blanked(question).isEmpty());
        click(question, R.id.bCall);
        idle(2000);
        CallActivity call = follow(question, CallActivity.class);
        idle(9000);
        returnsToTheQuestion(call, question, R.id.bCall, R.drawable.call_false, R.id.bFans);
    }

    @Test
    public void fansShowTheirVoteAndReturnToTheQuestion() {
        QuestionActivity question = halfUsed(12, true);
        Set<Integer> blanked = blanked(question);
        click(question, R.id.bFans);
        idle(2000);
        FansActivity fans = follow(question, FansActivity.class);
        // The vote stays hidden while the fans clip runs. After 10000 ms the fans view is gone,
        // and the result and back button show.
        assertEquals(View.INVISIBLE, fans.findViewById(R.id.correct_answer).getVisibility());
        idle(10000);
        assertEquals(View.GONE, fans.findViewById(R.id.fans).getVisibility());
        assertTrue(fans.findViewById(R.id.correct_answer).isShown() && fans.findViewById(R.id.back_button).isShown());
        // After a 50:50 the vote shows the right answer with the one left beside it.
        String pair = "" + (char) ('a' + rightIndex(question));
        for (int i = 0; i < 4; i++) {
            if (!blanked.contains(ANSWERS[i]) && i != rightIndex(question)) {
                pair += (char) ('a' + i);
            }
        }
        assertEquals(pair, fans.getResources().getResourceEntryName(background(fans, R.id.correct_answer)));
        returnsToTheQuestion(fans, question, R.id.bFans, R.drawable.fans_false, R.id.bCall);
    }
}
