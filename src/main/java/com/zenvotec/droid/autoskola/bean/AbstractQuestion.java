package com.zenvotec.droid.autoskola.bean;

/**
 * Base of the question types held by {@link Question}: text, answer check and freeing of images.
 */
public abstract class AbstractQuestion extends DbItem {

    private final String text;

    public AbstractQuestion(Long id, String text) {
        super(id);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Checks the user's answer against the question's correct answer.
     */
    public abstract boolean isCorrect(AnswerBook answerBook, Answer answer);

    /**
     * Frees the question's images; they must not be used afterwards.
     */
    public abstract void recycle();
}
