/*
 * Shows a question answered by tapping up to six letter buttons that append their label to an
 * answer string saved for this question. initView fills the image and question text, restores any
 * saved answer text, then wires the buttons. Each button press or clear rewrites the answer text
 * and saves it through AnswerBookDao into the inherited answerBook field. Once the exam is
 * finished, saving stops and markCorrectAnswer colours the answer and may reveal the correct one.
 * The answer text must be restored before the buttons are set up, because button enablement is
 * read from it.
 */
package com.zenvotec.droid.autoskola.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.MultipleEntryQuestion;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;

import java.util.ArrayList;

public class MultipleEntryQuestionFragment extends AbstractQuestionFragment<AnswerBook> {

    private TextView answerText;
    private ArrayList<Button> buttons;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param questionId question id.
     * @param tabPosition parent view pager position
     * @return A new instance of fragment MultipleEntryQuestionFragment.
     */
    public static MultipleEntryQuestionFragment newInstance(long questionId, int tabPosition) {
        MultipleEntryQuestionFragment fragment = new MultipleEntryQuestionFragment();
        Bundle args = new Bundle();
        args.putLong(QUESTION_ID, questionId);
        args.putInt(POSITION, tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView, Question question) {
        initImage(rootView, question);
        initText(rootView, question);
        // Must run before initButtons, which reads answerText to decide which buttons are already
        // used.
        initAnswersText(rootView);
        initButtons(rootView);
        if(getApp().getPreferenceManager().isExamFinished()) {
            markCorrectAnswer();
        }
    }

    private void initAnswersText(View rootView) {
        answerText = (TextView) rootView.findViewById(R.id.answer_text);
        if(answerBook!=null && answerBook.getAnswerText()!=null) {
            answerText.setText(answerBook.getAnswerText());
        }
    }

    private void initButtons(View view) {
        // Capacity six matches the six answer buttons looked up below.
        buttons = new ArrayList<>(6);
        buttons.add((Button) view.findViewById(R.id.answer1));
        buttons.add((Button) view.findViewById(R.id.answer2));
        buttons.add((Button) view.findViewById(R.id.answer3));
        buttons.add((Button) view.findViewById(R.id.answer4));
        buttons.add((Button) view.findViewById(R.id.answer5));
        buttons.add((Button) view.findViewById(R.id.answer6));

        // After the exam no listener is attached, so button taps can no longer change the answer.
        if(getApp().getPreferenceManager().isExamFinished()){
            for (Button button : buttons) {
                button.setEnabled(false);
            }
        } else {
            for (Button button : buttons) {
                button.setOnClickListener(getAnswerButtonClickListener());
            }
        }

        Button clearAnswers = (Button) view.findViewById(R.id.clear_answer);
        // A button is disabled when its label already occurs in the restored answer, e.g. answer
        // "AC" disables the buttons labelled A and C, so a letter cannot be entered twice.
        if(answerText.getText()!=null) {
            for (Button button : buttons) {
                String answer = answerText.getText().toString();
                String btnText = button.getText().toString();
                button.setEnabled(!answer.contains(btnText));
            }
        }
        // The clear listener is attached in every exam state; the handler and saveAnswer check the
        // exam state themselves.
        clearAnswers.setOnClickListener(getClearAnswerClickListener());
    }

    private View.OnClickListener getAnswerButtonClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button pressedButton = (Button) v;
                final CharSequence enteredText = answerText.getText();
                // Appends the pressed label to the current text, e.g. "A" then C gives "AC";
                // disabling the button keeps each label to one use until cleared.
                answerText.setText(enteredText+""+pressedButton.getText());
                pressedButton.setEnabled(false);
                // This saveAnswer ignores its view argument, so passing null is fine here.
                saveAnswer(null);
            }
        };
    }

    private View.OnClickListener getClearAnswerClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons are re-enabled only while the exam is running; the text is emptied
                // regardless, and saveAnswer then writes nothing once the exam is finished.
                if(!getApp().getPreferenceManager().isExamFinished()) {
                    for (Button button : buttons) {
                        button.setEnabled(true);
                    }
                }
                answerText.setText("");
                saveAnswer(null);
            }
        };
    }

    private void initImage(View rootView, Question question) {
        final MultipleEntryQuestion q = (MultipleEntryQuestion) question.getQuestion();
        final ImageView image = (ImageView) rootView.findViewById(R.id.question_image);
        if(q.getImage()==null) {
            // GONE rather than INVISIBLE, so a question without an image leaves no empty space.
            image.setVisibility(View.GONE);
        } else {
            image.setImageBitmap(q.getImage());
        }
    }

    private void initText(View viewRoot, Question question) {
        MultipleEntryQuestion q = (MultipleEntryQuestion) question.getQuestion();
        final TextView text = (TextView) viewRoot.findViewById(R.id.question_text);
        text.setText(q.getText());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multiple_entry_question;
    }

    @Override
    protected void saveAnswer(View view) {
        if(!getApp().getPreferenceManager().isExamFinished()) {
            // The first save builds a new record for this question with item id -1L; later saves
            // reuse and update it.
            if (answerBook == null) {
                answerBook = new AnswerBook(null);
                answerBook.setQuestionId(questionId);
                answerBook.setItemId(-1L);
            }
            answerBook.setAnswerText(answerText.getText().toString());
            Database.getDao(getApp(), AnswerBookDao.class).save(answerBook);
            Log.d("AnswerBook", answerBook.toString());

            // a newly saved entry has no id yet, so reload it from the db
            if(answerBook.getId()==null) {
                // Replaces the in-memory record with the stored one looked up by question id.
                answerBook = loadAnswers();
            }
        }
    }

    @Override
    protected AnswerBook loadAnswers() {
        return Database.getDao(getApp(), AnswerBookDao.class).findForQuestionDefaultItem(questionId);
    }

    @Override
    public void markCorrectAnswer() {
        // A matching answer only gets the correct colour; a mismatch also reveals the correct
        // answer text below it.
        if(answerText.getText().equals(question.getCorrectAnswer().getText())){
            answerText.setBackgroundColor(getResources().getColor(R.color.answer_correct));
        } else {
            initCorrectAnswerSection();
            answerText.setBackgroundColor(getResources().getColor(R.color.answer_incorrect));
        }
    }

    private void initCorrectAnswerSection() {
        // Uses the inherited rootView, so this works only after the view has been created.
        final TextView correctAnswer = (TextView) rootView.findViewById(R.id.correct_answer);
        correctAnswer.setVisibility(View.VISIBLE);
        correctAnswer.setText(getString(R.string.correct_answer)+": "+question.getCorrectAnswer().getText());
    }

    @Override
    public boolean isAnswered() {
        // After a clear the saved text is "" rather than null, so a cleared question still counts
        // as answered.
        return answerBook!=null && answerBook.getAnswerText()!=null;
    }
}
