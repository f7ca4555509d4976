/*
 * Binds one matching row: a picture, a spinner of answer choices and a text view showing the
 * chosen answer. bind restores the pick stored in the answer book for the question and item pair.
 * While the exam is unfinished, it then saves each new pick through AnswerBookDao.
 * checkIfCorrectAnswer compares the shown text with the item's answer and colours it. Preferences
 * read during bind decide whether the spinner is locked, picks are saved and answers are checked.
 */
package com.zenvotec.droid.autoskola.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.Answer;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;

import java.util.List;

public class ImageWithAnswerViewHolder extends RecyclerView.ViewHolder {

    private App app;
    private Spinner spinner;
    private TextView answerText;
    private TextView correctAnswerText;
    private ImageView imageView;
    /**
     * The list last passed to bind; getItemIndex searches it, so it must be set before
     * getSelectedAnswerIndex runs.
     */
    private List<Answer> answers;

    public ImageWithAnswerViewHolder(View itemView, App app) {
        super(itemView);
        this.app = app;
        imageView = (ImageView) itemView.findViewById(R.id.match_image);
        spinner = (Spinner) itemView.findViewById(R.id.spinner_answer);
        answerText = (TextView) itemView.findViewById(R.id.answer_text);
        correctAnswerText = (TextView) itemView.findViewById(R.id.correct_answer);
    }

    public void bind(ImageWithAnswer item, List<Answer> answers, Long questionId, Long itemId, boolean showCorrectAnswer) {
        // These flags are read once per bind and captured by the listener below, so a preference
        // change only applies once the row is bound again.
        boolean readOnlyModeActive = app.getPreferenceManager().isReadOnlyModeActive();
        boolean examFinished = app.getPreferenceManager().isExamFinished();
        boolean checkAnswerOnSpinnerSelect = app.getPreferenceManager().isAnswerCheckingEnabled();
        // Holders are recycled, so clear the colour and the correct answer a previous row may have
        // left, and drop its listener so that showing the stored pick below saves nothing.
        answerText.setBackgroundColor(app.getResources().getColor(R.color.Transparent));
        correctAnswerText.setVisibility(View.GONE);
        spinner.setOnItemSelectedListener(null);
        this.answers = answers;

        final ArrayAdapter<Answer> answerArrayAdapter = new ArrayAdapter<>(itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, answers);
        spinner.setAdapter(answerArrayAdapter);
        // Example: with choices "A", "B", "C" and a stored answer "b", the index is 1; with no
        // stored row it is 0.
        int index = getSelectedAnswerIndex(questionId, itemId);
        spinner.setSelection(index, false);
        // The answer list must not be empty, since index 0 is the fallback and getItem would fail
        // on it.
        answerText.setText(answerArrayAdapter.getItem(index).getText());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Once the exam is finished a pick only moves the spinner; nothing is saved and
                // the text view keeps the earlier answer.
                if (!examFinished) {
                    String answer = answerArrayAdapter.getItem(position).getText();
                    AnswerBookDao answerBookDao = Database.getDao(app, AnswerBookDao.class);
                    // Reusing the stored row keeps one entry per question and item; if none exists
                    // a new one with a null id is created.
                    AnswerBook answerBook = answerBookDao.findForQuestion(questionId, itemId);
                    if (answerBook == null) {
                        answerBook = new AnswerBook(null);
                        answerBook.setQuestionId(questionId);
                        answerBook.setItemId(itemId);
                    }
                    answerBook.setAnswerText(answer);
                    Database.getDao(app, AnswerBookDao.class).save(answerBook);
                    answerText.setText(answer);
                    if (checkAnswerOnSpinnerSelect) {
                        // Passing false colours a wrong pick without revealing the correct answer.
                        checkIfCorrectAnswer(item, false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (readOnlyModeActive) {
            spinner.setEnabled(false);
        }
        // With show set to true, a wrong answer also makes the correct answer visible below it.
        if (examFinished || showCorrectAnswer) {
            checkIfCorrectAnswer(item, true);
        }
        imageView.setImageBitmap(item.getImage());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows the toString of the selected Answer, so the full choice can be
                // read from the picture.
                Object selectedItem = spinner.getSelectedItem();

                if (selectedItem != null) {
                    Toast.makeText(itemView.getContext(), selectedItem.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private int getSelectedAnswerIndex(Long questionId, Long itemId) {

        AnswerBook ab = Database.getDao(app, AnswerBookDao.class).findForQuestion(questionId, itemId);

        return ab == null ? 0 : getItemIndex(ab.getAnswerText());
    }

    /**
     * Matching ignores case and returns the first hit; no match, including a null stored answer,
     * falls back to 0.
     */
    private int getItemIndex(String answer) {
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getText().equalsIgnoreCase(answer)) {
                return i;
            }
        }
        return 0;
    }

    public void checkIfCorrectAnswer(ImageWithAnswer item, boolean show) {

        // Without show, colouring is skipped while the text equals a single space.
        if (show || !answerText.getText().equals(" ")) {
            // The comparison is exact, unlike the case-insensitive lookup in getItemIndex.
            if (item.getAnswer().equals(answerText.getText().toString())) {
                answerText.setBackgroundColor(app.getResources().getColor(R.color.answer_correct));

            } else {
                answerText.setBackgroundColor(app.getResources().getColor(R.color.answer_incorrect));
                if (show) {
                    correctAnswerText.setVisibility(View.VISIBLE);
                    correctAnswerText.setText(app.getString(R.string.correct_answer) + ": " + item.getAnswer());
                }
            }
        }
    }
}
