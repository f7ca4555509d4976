package com.zenvotec.droid.autoskola.bean;

import android.graphics.Bitmap;

/**
 * This is question where user must select some {@link Answer} items from list.
 */
public class MultipleChoiceQuestion extends AbstractQuestion {

    private Bitmap image;

    public MultipleChoiceQuestion(Long id, String text, Bitmap image) {
        super(id, text);
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    // a single AnswerBook is never treated as correct for this type
    @Override
    public boolean isCorrect(AnswerBook answerBook, Answer answer) {
        // So Question.getPointsForGivenAnswer always yields 0 for this type.
        return false;
    }

    @Override
    public void recycle() {
        // Nulling after recycle makes a second call a no-op, and getImage then returns null.
        if (image != null) {
            image.recycle();
            image = null;
        }
    }
}
