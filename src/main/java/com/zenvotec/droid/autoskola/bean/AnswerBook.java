package com.zenvotec.droid.autoskola.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class holds information about answers in TEST
 * <p/>
 * For {@link MatchImageAnswerQuestion} there may be many AnswerBook items, for same QUESTION_ID,
 * because user selects an answers for many images
 * <p/>
 * id - PrimaryKey
 * questionId - Foreign key to {@link Question}
 * answerId - Foreign key to {@link Answer} - only for {@link Question.Type#SINGLE_CHOICE}. Determines exact answer option selected by user
 * itemId - determines one of {@link ImageWithAnswer} that user answered questions regarding image
 * entryAnswers - what user enterd on keyboard separated by ;
 */
public class AnswerBook extends DbItem {

    private Long questionId;
    private Long answerId;
    private Long itemId;

    private String answerText;
    private List<String> entryAnswers;

    public AnswerBook(Long id) {
        super(id);
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Long answerId) {
        this.answerId = answerId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public List<String> getEntryAnswers() {
        return entryAnswers;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setEntryAnswers(List<String> entryAnswers) {
        this.entryAnswers = entryAnswers;
    }

    /**
     * Copied into an ArrayList because Arrays.asList is fixed-size, and the addAll branch below
     * needs a list that can grow.
     */
    public void addEntryAnswer(String... entryAnswers) {
        if (this.entryAnswers == null) {
            this.entryAnswers = new ArrayList<String>(Arrays.asList(entryAnswers));
        } else {
            this.entryAnswers.addAll(Arrays.asList(entryAnswers));
        }
    }

    /**
     * Joins with ";" and no trailing separator, e.g. ["a", "b"] becomes "a;b". A null list gives
     * an empty string.
     */
    public static String entryAnswersToString(final List<String> entryAnswers) {
        String answers;
        if (entryAnswers == null) {
            answers = "";
        } else {
            StringBuilder sb = new StringBuilder();
            // An entry that itself contains ";" will not split back to the same list.
            for (int i = 0; i < entryAnswers.size(); i++) {
                sb.append(entryAnswers.get(i));
                if (i != entryAnswers.size() - 1) {
                    sb.append(";");
                }
            }

            answers = sb.toString();
        }

        return answers;
    }

    /**
     * Reverse of entryAnswersToString. String.split drops trailing empty parts, so "a;b;" gives
     * [a, b]. Both results are fixed-size lists, so addEntryAnswer cannot grow them.
     */
    public static List<String> stringToEntryAnswers(String entryAnswers) {
        return entryAnswers == null ? Collections.<String>emptyList() : Arrays.asList(entryAnswers.split(";"));
    }

    @Override
    public String toString() {
        return "AnswerBook[questionId=" + questionId + ",answerId=" + answerId + ",itemId=" + itemId + ",answerText=" + answerText + "]";
    }
}
