package com.zenvotec.droid.autoskola.bean;

import android.graphics.Bitmap;

/**
 * Question where user enters the answer text
 * Unlike multiple choice question, entered text is compared (ignoring case)
 * against the one {@link Answer} marked as correct
 */
public class MultipleEntryQuestion extends AbstractQuestion {

    private Bitmap image;

    public MultipleEntryQuestion(final Long id, final String text, Bitmap image) {
        super(id, text);
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    @Override
    public boolean isCorrect(AnswerBook answerBook, final Answer answer) {
        // Without a correct answer the entry cannot match.
        if (answer == null) return false;
        // Requires answerBook and its answerText to be non-null. Case is ignored, so "Stop"
        // matches "stop".
        return answerBook.getAnswerText().equalsIgnoreCase(answer.getText());
    }

    @Override
    public void recycle() {
        if (image != null) {
            image.recycle();
            image = null;
        }
    }
}
