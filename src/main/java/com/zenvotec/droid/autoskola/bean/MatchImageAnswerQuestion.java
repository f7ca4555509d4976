package com.zenvotec.droid.autoskola.bean;

import java.util.List;

/**
 * Question where user has to match image against some text
 * Images are grouped in rows, each {@link SignRow} gives its own points
 */
public class MatchImageAnswerQuestion extends AbstractQuestion {

    private final List<ImageWithAnswer> images;
    private final List<SignRow> rows;

    public MatchImageAnswerQuestion(final Long id, final String text, final List<ImageWithAnswer> images, final List<SignRow> rows) {
        super(id, text);
        this.images = images;
        this.rows = rows;
    }

    public List<ImageWithAnswer> getImages() {
        return this.images;
    }

    public List<SignRow> getRows() {
        return rows;
    }

    // always throws, this question has one answer per image
    @Override
    public boolean isCorrect(AnswerBook answerBook, Answer answer) {
        // Question.getPointsForGivenAnswer checks for this type before calling isCorrect. Scoring
        // goes through Question.getPointsForGivenAnswers instead.
        throw new RuntimeException("Match image answer have more than one answers");
    }

    @Override
    public void recycle() {
        // Recycles every image's bitmap. Afterwards getImage on each returns null.
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                images.get(i).recycleImage();
            }
        }

    }

}
