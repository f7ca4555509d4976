package com.zenvotec.droid.autoskola.bean;

import java.util.List;

/**
 * This is main question bean, which has {@link Type} and question objet itself {@link AbstractQuestion}
 *
 * This is database item so it has ID
 */
public class Question extends DbItem {

    private final Type type;
    private final List<Category> categories;
    private final int group;

    private final int points;
    private final AbstractQuestion question;
    private final List<Answer> answers;

    public Question(final Long id, final Type type, final List<Category> categories, final int group, final int points, final AbstractQuestion question, final List<Answer> answers) {
        super(id);
        this.type = type;
        this.categories = categories;
        this.group = group;
        this.points = points;
        this.question = question;
        this.answers = answers;
    }

    public Type getType() {
        return type;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public int getGroup() {
        return group;
    }

    public int getPoints() {
        return points;
    }

    public AbstractQuestion getQuestion() {
        return question;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    /**
     * check if answer is correct, delegates to {@link #question} check
     *
     * @param answerBook holds user given entity
     * @return value or {@code null} if AnswerBook is {@code null}
     */
    public Boolean isCorrect(AnswerBook answerBook) {
        // Returns null only for a null answerBook. Otherwise getCorrectAnswer runs first and
        // throws if no answer is flagged correct.
        return answerBook == null ? null : question.isCorrect(answerBook, getCorrectAnswer());
    }

    /**
     * Get correct answer from list
     *
     * @return answer as in {@link #getAnswers()}, where {@link Answer#isCorrect()} is {@code true}
     */
    public Answer getCorrectAnswer() {
        // Returns the first answer flagged correct. The list must be non-null.
        final List<Answer> answers = getAnswers();
        for (Answer a : answers) {
            if (a.isCorrect()) {
                return a;
            }
        }
        // The message carries the inner question's id, not this Question's id.
        throw new RuntimeException("No correct answer in question " + question.getId() + "!?");
    }

    /**
     * Get points for question from given answer
     *
     * @param answerBook Answer given by user
     * @return question::points if answer is correct, and 0 otherwise
     */
    public int getPointsForGivenAnswer(AnswerBook answerBook) {
        // Order matters: the type check keeps MatchImageAnswerQuestion.isCorrect, which always
        // throws, from running. The null check keeps the Boolean from isCorrect non-null before
        // unboxing.
        return !(question instanceof MatchImageAnswerQuestion) && answerBook != null && isCorrect(answerBook) ? points : 0;
    }

    /**
     * Get points for question from list, only if question is type of {@link MatchImageAnswerQuestion}
     *
     * @param matchAnswers answers given by user
     * @return sum of {@link SignRow} points for each row whose answers are all given and correct
     */
    public int getPointsForGivenAnswers(List<AnswerBook> matchAnswers) {
        if (question instanceof MatchImageAnswerQuestion) {
            MatchImageAnswerQuestion q = (MatchImageAnswerQuestion) question;

            boolean r1Error = false;
            boolean r2Error = false;
            boolean r3Error = false;

            int r1 = 0;
            int r2 = 0;
            int r3 = 0;
            // A row scores only when exactly 6 answers fall in it and none is wrong. E.g. row 1
            // with 6 correct answers and row 2 with 5 correct answers gives only row 1's points.
            int total = 6;

            // matchAnswers must be non-null. Two answers for the same image both count toward a
            // row's 6. Rows other than 1–3 are ignored.
            for (AnswerBook aw : matchAnswers) {
                // Throws if itemId is not one of this question's images.
                ImageWithAnswer i = getImageWithAnswerById(aw.getItemId(), q);
                // Compared ignoring case. A null answerText counts as wrong.
                if (!i.getAnswer().equalsIgnoreCase(aw.getAnswerText())) {
                    if (i.getRow() == 1) {
                        r1Error = true;
                    }
                    if (i.getRow() == 2) {
                        r2Error = true;
                    }
                    if (i.getRow() == 3) {
                        r3Error = true;
                    }
                }
                if (i.getRow() == 1) {
                    r1++;
                }
                if (i.getRow() == 2) {
                    r2++;
                }
                if (i.getRow() == 3) {
                    r3++;
                }
            }

            int points = 0;
            if (!r1Error && r1 == total) {
                // extractSignRow throws if the question has no SignRow with this number.
                points += extractSignRow(q.getRows(), 1).getPoints();
            }
            if (!r2Error && r2 == total) {
                points += extractSignRow(q.getRows(), 2).getPoints();
            }
            if (!r3Error && r3 == total) {
                points += extractSignRow(q.getRows(), 3).getPoints();
            }

            return points;

        } else {
            throw new RuntimeException("Question not instance of MatchImageAnswerQuestion");
        }
    }

    private ImageWithAnswer getImageWithAnswerById(Long id, MatchImageAnswerQuestion matchQuestion) {
        for (ImageWithAnswer i : matchQuestion.getImages()) {
            // Each image id must be non-null. A null id argument matches nothing and ends in the
            // exception.
            if (i.getId().equals(id)) {
                return i;
            }
        }
        throw new RuntimeException("No image here");
    }

    private SignRow extractSignRow(List<SignRow> rows, int rowId) {
        for (SignRow s : rows) {
            if (s.getRow() == rowId) {
                return s;
            }
        }
        throw new RuntimeException("No row " + rowId);
    }

    public void recycle() {
        if (question != null) {
            question.recycle();
        }
    }

    public enum Type {
        SINGLE_CHOICE, MULTIPLE_CHOICE, MULTIPLE_ENTRY, MATCH_IMAGE_ANSWER;
    }

    public enum Category {
        A, B, C, D, E;
    }

}
