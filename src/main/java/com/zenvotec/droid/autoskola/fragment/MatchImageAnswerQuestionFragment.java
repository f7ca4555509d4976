/*
 * Question page that lists the question's images through MatchImageAnswerAdapter, either as a grid
 * or as a single column depending on a preference. Its stored answers are every AnswerBook record
 * for the question, read through the same AnswerBookDao that ImageAnswerMatchFragment writes to
 * per image. Marking the correct answer only switches the adapter into showing the correct
 * answers.
 */
package com.zenvotec.droid.autoskola.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.adapter.MatchImageAnswerAdapter;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;

import java.util.List;

public class MatchImageAnswerQuestionFragment extends AbstractQuestionFragment<List<AnswerBook>> {

	private MatchImageAnswerAdapter adapter;

	public static MatchImageAnswerQuestionFragment newInstance(long questionId, int position) {
		final MatchImageAnswerQuestionFragment fragment = new MatchImageAnswerQuestionFragment();

		final Bundle args = new Bundle();
		args.putLong(QUESTION_ID, questionId);
		args.putInt(POSITION, position);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected void initView(View rootView, Question question) {

		final RecyclerView view = (RecyclerView) rootView.findViewById(R.id.list_view);
		// onCreateView calls initView after loadAnswers, and markCorrectAnswer depends on the
		// adapter created here.
		adapter = new MatchImageAnswerAdapter(getApp(), question);
		view.setItemAnimator(new DefaultItemAnimator());
		view.setAdapter(adapter);

		if (getApp().getPreferenceManager().isShowSignsInGridEnabled()) {
			view.setLayoutManager(new GridLayoutManager(getApp(), getGridSpanCount()));
		} else {
			view.setLayoutManager(new LinearLayoutManager(getActivity()));
		}
	}

	private int getGridSpanCount() {
		// Six columns in landscape and three otherwise, so a question with 12 images fills 2 or 4
		// rows.
		if (getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return 6;
		}
		return 3;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_match_image_answer_question;
	}

	@Override
	protected void saveAnswer(View view) {
	}

	@Override
	protected List<AnswerBook> loadAnswers() {
		final AnswerBookDao dao = Database.getDao(getApp(), AnswerBookDao.class);
		return dao.findForQuestion(questionId);
	}

	@Override
	public void markCorrectAnswer() {
		adapter.setShowCorrectAnswers(true);
	}

	@Override
	public boolean isAnswered() {
		// A single stored image answer is enough to count as answered. The list is loaded again, so
		// picks made since the view was created count.
		answerBook = loadAnswers();
		return answerBook != null && answerBook.size() > 0;
	}

}
