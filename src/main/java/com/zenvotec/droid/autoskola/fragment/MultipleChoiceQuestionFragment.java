/*
 * Multiple-choice question page that supplies only its layout and the arguments the base class
 * reads. View setup, answer saving and marking do nothing, loadAnswers returns null, and
 * isAnswered always reports false.
 */
package com.zenvotec.droid.autoskola.fragment;

import android.os.Bundle;
import android.view.View;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.Question;

import java.util.List;

public class MultipleChoiceQuestionFragment extends AbstractQuestionFragment<List<AnswerBook>> {

	/**
	 * Puts the question id and zero-based position under the base class keys that initQuestion
	 * reads.
	 */
	public static MultipleChoiceQuestionFragment newInstance(long questionId, int position) {
		final MultipleChoiceQuestionFragment fragment = new MultipleChoiceQuestionFragment();

		final Bundle args = new Bundle();
		args.putLong(QUESTION_ID, questionId);
		args.putInt(POSITION, position);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_multiple_choice_question;
	}

	@Override
	protected void initView(View rootView, Question question) {

	}

	@Override
	protected void saveAnswer(View view) {

	}

	@Override
	public void markCorrectAnswer() {

	}

	@Override
	protected List<AnswerBook> loadAnswers() {
		return null;
	}

	@Override
	public boolean isAnswered() {
		return false;
	}
}
