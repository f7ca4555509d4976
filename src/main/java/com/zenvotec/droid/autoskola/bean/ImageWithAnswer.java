/*
 * Holds one image of an image-matching question with its expected answer text, its row number and
 * the id of the question it belongs to. The bitmap can be released through recycleImage, after
 * which getImage returns null.
 */
package com.zenvotec.droid.autoskola.bean;

import android.graphics.Bitmap;

/**
 * Represents image of sign (or any other) on question {@link MatchImageAnswerQuestion}
 */
public class ImageWithAnswer extends DbItem {
    private Bitmap image;
    private final String answer;
    private Long questionId;
    private final int row;

    public ImageWithAnswer(Long id, Bitmap image, String answer, int row, Long questionId) {
        super(id);
        this.image = image;
        this.answer = answer;
        this.questionId = questionId;
        this.row = row;
    }

    public Bitmap getImage() {
        return this.image;
    }

    public String getAnswer() {
        return this.answer;
    }

    public Long getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public int getRow() {
        return this.row;
    }

    /**
     * A second call does nothing because of the null check, and clearing the field drops the
     * reference to the freed bitmap.
     */
    public void recycleImage() {
        if (image != null) {
            image.recycle();
            image = null;
        }
    }

}
