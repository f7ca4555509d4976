/*
 * Holds one row of an image-matching question and the points that row is worth; only questionId
 * can change after construction.
 */
package com.zenvotec.droid.autoskola.bean;

/**
 * Row of images in a {@link MatchImageAnswerQuestion} with points given for it
 */
public class SignRow extends DbItem {
    private final int row;
    private final int points;

    private Long questionId;

    /**
     * Arguments come as questionId, row, points, unlike the field order.
     */
    public SignRow(Long id, Long questionId, int row, int points) {
        super(id);
        this.questionId = questionId;
        this.row = row;
        this.points = points;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public int getRow() {
        return row;
    }

    public int getPoints() {
        return points;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }
}
