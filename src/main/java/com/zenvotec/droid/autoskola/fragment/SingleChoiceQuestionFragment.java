/*
 * Shows a single-choice question as radio buttons built at runtime, one per answer, each tagged
 * with its answer id. A saved answer preselects the matching choice. Every choice uses the
 * fragment as its click listener, and saveAnswer reads the clicked view's tag to store the chosen
 * answer id for this question. Choices are locked once the exam is finished, or when answer
 * checking is on and the question is already answered. After the exam, markCorrectAnswer colours
 * each choice from its answer record, and onDestroy recycles the question bitmap.
 */
package com.zenvotec.droid.autoskola.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.bean.Answer;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.bean.SingleChoiceQuestion;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;
import com.zenvotec.droid.autoskola.util.Util;

import java.util.List;

public class SingleChoiceQuestionFragment extends AbstractQuestionFragment<AnswerBook> {

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param questionId question id.
     * @param tabPosition parent view pager position
     * @return A new instance of fragment SingleChoiceQuestionFragment.
     */
    public static SingleChoiceQuestionFragment newInstance(long questionId, int tabPosition) {
        final SingleChoiceQuestionFragment fragment = new SingleChoiceQuestionFragment();
        final Bundle args = new Bundle();
        args.putLong(QUESTION_ID, questionId);
        args.putInt(POSITION, tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(final View rootView, Question question) {
        SingleChoiceQuestion q = (SingleChoiceQuestion) question.getQuestion();
        final TextView text = (TextView) rootView.findViewById(R.id.question_text);
        text.setText(q.getText());

        final ImageView image = (ImageView) rootView.findViewById(R.id.question_image);
        if (q.getImage() == null) {
            image.setVisibility(View.GONE);
        } else {
            image.setImageBitmap(q.getImage());
        }

        createAnswerChoices(rootView, question.getAnswers());

        if(getApp().getPreferenceManager().isExamFinished()) {
            markCorrectAnswer();
        }
    }

    private void createAnswerChoices(View view, List<Answer> answers) {
        RadioGroup answersRadioGroup = (RadioGroup) view.findViewById(R.id.answersRadioGroup);
        // Drops choices added earlier, so building the view again does not duplicate them.
        answersRadioGroup.removeAllViewsInLayout();
        if(answers!=null) {
            for (Answer answer : answers) {
                final RadioButton choice = createRadioButton(answersRadioGroup.getContext(), answer.getText());
                // The Long answer id stored here is read back by saveAnswer and markCorrectAnswer.
                choice.setTag(answer.getId());
                // A choice starts checked when its id equals the answer id in the saved record.
                if(answerBook!=null && answerBook.getAnswerId().equals(answer.getId())) {
                    choice.setChecked(true);
                }
                answersRadioGroup.addView(choice);
            }
        }
    }

    private RadioButton createRadioButton(Context context, String text) {
        RadioButton choice = new RadioButton(context);
        // RadioGroup tracks the checked child by view id, so each created choice needs its own id.
        choice.setId(Util.getRandomViewID());
        choice.setBackgroundResource(R.drawable.styled_radiobutton);
        choice.setText(text);
        // Hides the radio circle; the styled background shows the selection instead.
        choice.setButtonDrawable(android.R.color.transparent);
        // The fragment itself handles clicks on every choice.
        choice.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        choice.setLayoutParams(layoutParams);
        // Enablement is decided once, when the choice is created.
        choice.setEnabled(questionChoiceEnabled());
        return choice;
    }

    /**
     * While the exam runs, with checking on and the question answered this gives false (locked);
     * with checking off it always gives true. After the exam it is always false.
     */
    private boolean questionChoiceEnabled(){
        boolean examFinished = getApp().getPreferenceManager().isExamFinished();
        if(!examFinished) {
            boolean learningMode = getApp().getPreferenceManager().isAnswerCheckingEnabled();
            boolean answered = isAnswered();
            return !(learningMode && answered);
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_choice_question;
    }

    @Override
    protected void saveAnswer(View view) {
        if(!getApp().getPreferenceManager().isExamFinished()){
            // The view must be one of the choice buttons, because its tag supplies the answer id.
            final Long answerId = (Long) view.getTag();
            // The answerBook field is not updated here, so isAnswered reflects only what was
            // loaded.
            Database.getDao(getApp(), AnswerBookDao.class).saveAnswerDefaultItem(answerId, questionId);
        }
    }

    @Override
    protected AnswerBook loadAnswers() {
        return Database.getDao(getApp(), AnswerBookDao.class).findForQuestionDefaultItem(questionId);
    }

    @Override
    public void markCorrectAnswer() {
        final RadioGroup answersRadioGroup = (RadioGroup) rootView.findViewById(R.id.answersRadioGroup);
        final int childs = answersRadioGroup.getChildCount();
        for (int i = 0; i < childs; i++) {
            View child = answersRadioGroup.getChildAt(i);
            if(child instanceof RadioButton) {
                RadioButton radioChild = (RadioButton) child;
                final Long answerId = (Long) radioChild.getTag();
                // Each choice costs one database lookup by its tagged id.
                final Answer answer = getAnswerDao().findOne(answerId);
                if(answer!=null) {
                    // A checked wrong choice gets the incorrect colour; a correct choice is then
                    // coloured correct whether or not it was picked, so the right answer always
                    // shows.
                    if (radioChild.isChecked() && !answer.isCorrect()) {
                        radioChild.setBackgroundResource(R.color.answer_incorrect);
                    }

                    if (answer.isCorrect()) {
                        radioChild.setBackgroundResource(R.color.answer_correct);
                    }
                }
            }
        }
    }

    @Override
    public boolean isAnswered() {
        return answerBook!=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(question!=null) {
            SingleChoiceQuestion q = (SingleChoiceQuestion) question.getQuestion();
            if(q!=null) {
                if(q.getImage()!=null) {
                    // Frees the bitmap memory; the bitmap cannot be drawn again after this.
                    q.getImage().recycle();
                }
            }
        }
        // Drops the reference once the fragment is destroyed.
        question = null;
    }
}
