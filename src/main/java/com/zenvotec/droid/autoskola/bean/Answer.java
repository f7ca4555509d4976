/*
 * Holds one answer option of a question: its text, correct flag, display order and owning question
 * id. Equality and hashing use only text, flag and question id, so the inherited database id and
 * the order play no part.
 */
package com.zenvotec.droid.autoskola.bean;

/**
 * Answer with {@link Answer#correct} flag which defines correct or wrong answer
 */
public class Answer extends DbItem {
    private final String text;
    private final boolean correct;
    private final int order;

    /**
     * questionId is the only field that can change after construction, through setQuestionId.
     */
    private Long questionId;

    public Answer(Long id, String text, boolean correct, int order, Long questionId) {
        super(id);
        this.text = text;
        this.correct = correct;
        this.order = order;
        this.questionId = questionId;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o instanceof Answer) {
            Answer a = (Answer) o;
            // Two answers with the same text, flag and question compare equal even if their ids or
            // order differ, and a null questionId matches only another null questionId.
            equal = a.getText().equals(text) && a.isCorrect() == correct
                    && (questionId == null ? a.getQuestionId() == null : questionId.equals(a.getQuestionId()));
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = 17;

        if (text != null) {
            // Hashes the same fields equals compares.
            result = 37 * result + text.hashCode();
        }
        // A true flag adds 1 and false adds 0; for example, text null, correct true and questionId
        // null give 37 * 17 + 1 = 630.
        result = 37 * result + (correct ? 1 : 0);
        if (questionId != null) {
            result = 37 * result + questionId.hashCode();
        }

        return result;
    }
}
