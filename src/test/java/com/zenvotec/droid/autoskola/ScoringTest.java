/*
 * Unit-tests Question's point rules on beans built in memory, with no views or database. Single
 * choice and multiple entry score their points only for the exact right answer. A match-image row
 * scores its points only when every one of its images is right.
 */
package com.zenvotec.droid.autoskola;

import static org.junit.Assert.assertEquals;

import com.zenvotec.droid.autoskola.bean.Answer;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;
import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;
import com.zenvotec.droid.autoskola.bean.MultipleEntryQuestion;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.bean.SignRow;
import com.zenvotec.droid.autoskola.bean.SingleChoiceQuestion;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScoringTest {

    /**
     * These sign texts pair with image ids 10 to 15 in this order.
     */
    private static final String[] SIGNS = {"Stop", "Give way", "No entry", "Parking", "Danger", "Main road"};

    /**
     * answerId carries a chosen option and answerText an entered text. itemId carries the image
     * id, and -1 is passed for questions that are not per image.
     */
    private static AnswerBook pick(Long answerId, String text, Long itemId) {
        AnswerBook book = new AnswerBook(null);
        book.setAnswerId(answerId);
        book.setAnswerText(text);
        book.setItemId(itemId);
        return book;
    }

    private static Question singleChoice() {
        List<Answer> answers = Arrays.asList(new Answer(1L, "right", true, 0, 9L), new Answer(2L, "wrong", false, 1, 9L));
        // The fifth argument, 2, is the points the right pick earns. Option 1 is the only correct
        // answer.
        return new Question(9L, Question.Type.SINGLE_CHOICE, null, 1, 2, new SingleChoiceQuestion(3L, "q", null), answers);
    }

    /** Row 1 holds the six signs (ids 10-15), worth 4 points. */
    private static Question matchImage() {
        List<ImageWithAnswer> images = new ArrayList<>();
        for (int i = 0; i < SIGNS.length; i++) {
            images.add(new ImageWithAnswer(10L + i, null, SIGNS[i], 1, 5L));
        }
        MatchImageAnswerQuestion signs = new MatchImageAnswerQuestion(5L, "signs", images, Arrays.asList(new SignRow(1L, 5L, 1, 4)));
        return new Question(8L, Question.Type.MATCH_IMAGE_ANSWER, null, 1, 4, signs, null);
    }

    private static List<AnswerBook> signPicks(int count) {
        List<AnswerBook> picks = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The texts are upper-cased, so a full score shows that match texts are compared
            // ignoring case.
            picks.add(pick(null, SIGNS[i].toUpperCase(), 10L + i));
        }
        return picks;
    }

    @Test
    public void singleAnswerScoresOnlyTheRightPick() {
        Question question = singleChoice();
        assertEquals(2, question.getPointsForGivenAnswer(pick(1L, null, -1L)));
        assertEquals(0, question.getPointsForGivenAnswer(pick(2L, null, -1L)));
        assertEquals(0, question.getPointsForGivenAnswer(null));

        List<Answer> bac = Arrays.asList(new Answer(4L, "BAC", true, 0, 7L));
        Question entry = new Question(7L, Question.Type.MULTIPLE_ENTRY, null, 1, 3, new MultipleEntryQuestion(6L, "q", null), bac);
        // "bac" scores 3 against "BAC", so entry text also ignores case. A prefix such as "BA"
        // scores 0.
        assertEquals(3, entry.getPointsForGivenAnswer(pick(null, "bac", -1L)));
        assertEquals(0, entry.getPointsForGivenAnswer(pick(null, "BA", -1L)));
        // The single-answer method gives 0 for a match question. Its row points come only through
        // getPointsForGivenAnswers.
        assertEquals(0, matchImage().getPointsForGivenAnswer(pick(null, "Stop", 10L)));
    }

    @Test
    public void matchRowScoresOnlyWithAllSixRight() {
        Question question = matchImage();
        assertEquals(4, question.getPointsForGivenAnswers(signPicks(6)));
        // Five of six right picks earn 0, and so do six picks with one changed to the blank " "
        // entry.
        assertEquals(0, question.getPointsForGivenAnswers(signPicks(5)));

        List<AnswerBook> oneWrong = signPicks(6);
        oneWrong.get(3).setAnswerText(" ");
        assertEquals(0, question.getPointsForGivenAnswers(oneWrong));
    }
}
