/*
 * Shows one image with a spinner of the answers for its question, and stores the chosen answer
 * text in an AnswerBook record keyed by question id and image id. initVariables restores the ids
 * and loads the image, the answer list and any stored record. initView then binds these and
 * restores the stored pick as the spinner selection. onItemSelected writes each pick back until
 * the exam is marked finished; after that the spinner is disabled and picks are not saved.
 * markCorrectAnswer colours the spinner by whether the current pick is right.
 */
package com.zenvotec.droid.autoskola.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.Answer;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;
import com.zenvotec.droid.autoskola.db.dao.AnswerDao;
import com.zenvotec.droid.autoskola.db.dao.ImageWithAnswerDao;

import java.util.List;

public class ImageAnswerMatchFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	private static final String IMAGE_ID = "image_id";
	private static final String QUESTION_ID = "question_id";
	private static final String ANSWER_TEXT = "answer_text";
	private Long imageId;
	private Long questionId;
	/**
	 * Text of the current pick; a stored AnswerBook replaces the value from the bundle, and
	 * onNothingSelected clears it.
	 */
	private String answerText;

	private ImageWithAnswer imageWithAnswer;
	private List<Answer> answers;
	private ArrayAdapter<Answer> answerArrayAdapter;

	private ImageView matchImage;
	private Spinner answerSpinner;

	private AnswerDao answerDao;
	private ImageWithAnswerDao imageWithAnswerDao;

	public static ImageAnswerMatchFragment newInstance(long questionId, long imageId) {
		final ImageAnswerMatchFragment fragment = new ImageAnswerMatchFragment();

		final Bundle args = new Bundle();
		args.putLong(IMAGE_ID, imageId);
		args.putLong(QUESTION_ID, questionId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_image_answer_match, container, false);

		initVariables(savedInstanceState);
		initView(rootView);

		return rootView;
	}

	private void initVariables(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			imageId = getArguments().getLong(IMAGE_ID, 0);
			questionId = getArguments().getLong(QUESTION_ID);
			if (getArguments().containsKey(ANSWER_TEXT)) {
				answerText = getArguments().getString(ANSWER_TEXT);
			}
		} else {
			imageId = savedInstanceState.getLong(IMAGE_ID, 0);
			questionId = savedInstanceState.getLong(QUESTION_ID);
			if (savedInstanceState.containsKey(ANSWER_TEXT)) {
				answerText = savedInstanceState.getString(ANSWER_TEXT);
			}
		}
		imageWithAnswer = getImageWithAnswerDao().findOne(imageId);
		answers = getAnswerDao().findForQuestion(questionId);

		final AnswerBookDao dao = Database.getDao(getApp(), AnswerBookDao.class);
		// A stored record takes precedence over the bundle text; if there is no record, the bundle
		// value stays.
		final AnswerBook answerBook = dao.findForQuestion(questionId, imageId);

		if (answerBook != null) {
			answerText = answerBook.getAnswerText();
		}
	}

	private ImageWithAnswerDao getImageWithAnswerDao() {
		if (imageWithAnswerDao == null) {
			imageWithAnswerDao = Database.getDao(getApp(), ImageWithAnswerDao.class);
		}
		return imageWithAnswerDao;
	}

	private AnswerDao getAnswerDao() {
		if (answerDao == null) {
			answerDao = Database.getDao(getApp(), AnswerDao.class);
		}
		return answerDao;
	}

	private App getApp() {
		return (App) getActivity().getApplication();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putLong(IMAGE_ID, imageId);
		outState.putLong(QUESTION_ID, questionId);
		if (answerText != null) {
			outState.putString(ANSWER_TEXT, answerText);
		}
		super.onSaveInstanceState(outState);
	}

	private void initView(final View rootView) {
		matchImage = (ImageView) rootView.findViewById(R.id.match_image);
		answerSpinner = (Spinner) rootView.findViewById(R.id.spinner_answer);

		matchImage.setImageBitmap(imageWithAnswer.getImage());

		// The adapter wraps the answers list, so the spinner shows each Answer through its
		// toString.
		answerArrayAdapter = new ArrayAdapter<Answer>(rootView.getContext(), android.R.layout.simple_spinner_item, answers);
		answerSpinner.setAdapter(answerArrayAdapter);
		// Restores the stored pick without animation before the listener is attached.
		answerSpinner.setSelection(getSelectedAnswerIndex(), false);
		answerSpinner.setOnItemSelectedListener(this);

		matchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping the image repeats the current pick in a short toast; nothing is shown
				// when the spinner has no selection.
				final Object selectedItem = answerSpinner.getSelectedItem();
				if (selectedItem != null) {
					Toast.makeText(rootView.getContext(), selectedItem.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// A finished exam keeps the restored pick visible but blocks changes; onItemSelected
		// checks the same flag before saving.
		if (getApp().getPreferenceManager().isExamFinished()) {
			answerSpinner.setEnabled(false);
		}
	}

	/**
	 * Looks up the stored record again instead of using answerText, and returns 0 when there is no
	 * record.
	 */
	private int getSelectedAnswerIndex() {
		final AnswerBookDao dao = Database.getDao(getApp(), AnswerBookDao.class);
		final AnswerBook answerBook = dao.findForQuestion(questionId, imageId);
		return answerBook == null ? 0 : getItemIndex(answerBook.getAnswerText());
	}

	/**
	 * Compares answer texts ignoring case and falls back to index 0, so a stored text with no
	 * match, or null, selects the first answer.
	 */
	private int getItemIndex(String item) {
		for (int i = 0; i < answers.size(); i++) {
			final Answer answer = answers.get(i);
			if (answer.getText().equalsIgnoreCase(item)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (!getApp().getPreferenceManager().isExamFinished()) {
			// Saves the picked text into the record found for this question and image, or into a
			// new record with a null id carrying both ids, so later picks find and change that
			// same record.
			answerText = answerArrayAdapter.getItem(position).getText();

			AnswerBookDao dao = Database.getDao(getApp(), AnswerBookDao.class);
			AnswerBook answerBook = dao.findForQuestion(questionId, imageId);
			if (answerBook == null) {
				answerBook = new AnswerBook(null);
				answerBook.setQuestionId(questionId);
				answerBook.setItemId(imageId);
			}
			answerBook.setAnswerText(answerText);
			Database.getDao(getApp(), AnswerBookDao.class).save(answerBook);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Clears only the in-memory text; the stored record is left unchanged.
		answerText = null;
	}

	/**
	 * Finds the answer whose text equals the image's answer, ignoring case. Example: answers A, B,
	 * C, correct answer "b" and C picked; the spinner turns the incorrect colour and moves to B at
	 * index 1. With no match, nothing changes.
	 */
	public void markCorrectAnswer() {
		for (int i = 0; i < answerSpinner.getCount(); i++) {
			final Answer answer = (Answer) answerSpinner.getItemAtPosition(i);
			if (answer.getText().equalsIgnoreCase(imageWithAnswer.getAnswer())) {
				// The identity check works because the spinner hands back the same Answer objects
				// held in the answers list.
				if (answer == answerSpinner.getSelectedItem()) {
					answerSpinner.setBackgroundResource(R.color.answer_correct);
				} else {
					answerSpinner.setBackgroundResource(R.color.answer_incorrect);
				}
				answerSpinner.setSelection(i, true);
				break;
			}
		}
	}
}
