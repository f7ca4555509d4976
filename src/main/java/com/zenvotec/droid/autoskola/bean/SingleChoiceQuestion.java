/*
 * Single-choice question with an image; the answer counts as correct when the chosen answer id
 * matches the correct answer's id.
 */
package com.zenvotec.droid.autoskola.bean;

import android.graphics.Bitmap;

/**
 * This is simple question with single answer
 */
public class SingleChoiceQuestion extends AbstractQuestion {

    private Bitmap image;

    public SingleChoiceQuestion(Long id, String text, Bitmap image) {
        super(id, text);
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    @Override
    public boolean isCorrect(AnswerBook answerBook, Answer answer) {
        // A null answerBook gives false, and answer and its id must not be null; for example,
        // correct id 5 and chosen answerId 5 give true.
        return answerBook != null && answer.getId().equals(answerBook.getAnswerId());
    }

    @Override
    public void recycle() {
        if (image != null) {
            image.recycle();
            image = null;
        }
    }

}
