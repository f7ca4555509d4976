/*
 * Lists every question of the current exam session with a colour flag, a numbered label and a
 * points or status label, reading stored answers from AnswerBookDao each time a row is drawn. The
 * rows are loaded once in the constructor from App's current exam question ids. The preference
 * manager's exam-finished flag decides whether rows reveal correct or incorrect and points, or
 * only answered and unanswered. Tapping a row opens QuestionActivity at that row's position and
 * finishes the hosting activity.
 */
package com.zenvotec.droid.autoskola.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.activity.QuestionActivity;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;

import java.util.List;

public class ResultListArrayAdapter extends ArrayAdapter<Question> {

    private App app;
    private Activity activity;

    private LayoutInflater inflater;

    private QuestionDao questionDao;
    private AnswerBookDao answerBookDao;

    public ResultListArrayAdapter(App app, Activity activity) {

        super(activity, R.layout.list_item_result_question);

        this.app = app;
        this.activity = activity;

        this.questionDao = Database.getDao(app, QuestionDao.class);
        this.answerBookDao = Database.getDao(app, AnswerBookDao.class);

        List<Long> examQuestions = app.getCurrentExamQuestionIds();

        // Rows follow the order questionDao.find returns, and that row index is what the labels
        // and the click extra use as the position.
        addAll(questionDao.find(examQuestions));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are safe to reuse because the three init calls below always overwrite the
        // flag colour and both texts.
        View view = convertView;

        if(view == null) {

            view = getLayoutInflater().inflate(R.layout.list_item_result_question, null);

        }

        Question question = getItem(position);

        // The listener is replaced on every bind because a recycled view now stands for a
        // different position.
        view.setOnClickListener(createOnItemClickListener(position));

        // correct is tri-state: null means unanswered, while true or false carry the result.
        Boolean correct = true;
        int points = 0;

        if(question.getQuestion() instanceof MatchImageAnswerQuestion) {

            List<AnswerBook> answers = getAnswers(question.getId());

            points = question.getPointsForGivenAnswers(answers);

            // For match-image questions, having no stored answers counts as unanswered; otherwise
            // the row is correct only when the earned points equal the question's full points,
            // e.g. 3 of 4 counts as incorrect.
            if(answers == null || answers.size() == 0) {

                correct = null;

            }else {

                correct = question.getPoints() == points;

            }

        } else {

            // Other question types are judged on the single default answer item stored for the
            // question.
            AnswerBook answer = getAnswer(question.getId());
            points = question.getPointsForGivenAnswer(answer);

            correct = question.isCorrect(answer);

        }

        initCorrectFlag(view, correct);
        initQuestionLabel(view, correct, position);
        // The answered flag is derived from correct being non-null.
        initPointsLabel(view, points, correct != null);

        return view;

    }

    private View.OnClickListener createOnItemClickListener(final int position) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent questionIntent = new Intent(getContext(), QuestionActivity.class);
                questionIntent.putExtra(QuestionActivity.EXTRA_POSITION, position);
                getContext().startActivity(questionIntent);

                // Finishing right after the launch keeps this list off the back stack beneath the
                // question screen.
                activity.finish();

            }
        };
    }

    private void initCorrectFlag(View view, Boolean correct) {

        View correctFlag = view.findViewById(R.id.correct_answer_flag);

        // While the exam is still running, only answered and unanswered are shown, so correctness
        // stays hidden until it is finished.
        if(app.getPreferenceManager().isExamFinished()) {

            if(correct == null) {

                correctFlag.setBackgroundColor(getContext().getResources().getColor(R.color.answer_unanswered));

            } else if (correct) {

                correctFlag.setBackgroundColor(getContext().getResources().getColor(R.color.answer_correct));

            } else {

                correctFlag.setBackgroundColor(getContext().getResources().getColor(R.color.answer_incorrect));

            }

        } else {

            if(correct == null) {

                correctFlag.setBackgroundColor(getContext().getResources().getColor(R.color.answer_unanswered));

            } else {

                correctFlag.setBackgroundColor(getContext().getResources().getColor(R.color.answer_answered));

            }

        }

    }

    private void initQuestionLabel(View view, Boolean correct, int position) {

        TextView correctTextView = (TextView) view.findViewById(R.id.correct_answer_text);

        String questionText = getContext().getResources().getString(R.string.question);
        // Stays empty while the exam is running, giving text such as the question word, then " 3:
        // " and nothing after it.
        String correctText = "";

        if(app.getPreferenceManager().isExamFinished()) {

            if (correct == null) {

                correctText = getContext().getString(R.string.unanswered_answer);

            } else {

                correctText = (correct) ? getContext().getString(R.string.correct_answer) : getContext().getString(R.string.incorrect_answer);

            }

        }

        // Position is zero-based, so row 0 is labelled with number 1.
        correctTextView.setText(questionText + " " + (position + 1) + ": " + correctText);

    }

    private void initPointsLabel(View view, int points, boolean answered) {

        TextView questionNumber = (TextView) view.findViewById(R.id.question_number_label);

        // Despite its id, this label shows either the answered status or the points earned.
        if(!app.getPreferenceManager().isExamFinished()) {

            if(answered) {

                questionNumber.setText(R.string.answered_answer);

            } else {

                questionNumber.setText(R.string.unanswered_answer);

            }

        } else {

            String pointsText = getContext().getResources().getString(R.string.points);
            // E.g. 2 points gives the points string followed by ": 2".
            questionNumber.setText(pointsText + ": " + points);

        }

    }

    private AnswerBook getAnswer(Long questionId) {

        return answerBookDao.findForQuestionDefaultItem(questionId);

    }

    private List<AnswerBook> getAnswers(Long questionId) {

        return answerBookDao.findForQuestion(questionId);

    }

    private LayoutInflater getLayoutInflater() {

        // The inflater is fetched once from the context and cached.
        if(inflater == null) {

            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        return inflater;

    }

}
