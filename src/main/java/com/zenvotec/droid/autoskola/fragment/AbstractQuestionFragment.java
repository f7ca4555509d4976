/*
 * Shared base for question pages in a pager. onCreateView inflates the subclass layout and
 * registers with the app event bus. It then restores the question id and position, loads the
 * question, fills answerBook through loadAnswers and calls initView, in that order. A click saves
 * the answer, then either marks the correct answer or posts a move to the next page, depending on
 * preferences. The current slide position, stored when a page becomes visible, decides which page
 * reacts to a FillAnswerEvent.
 */
package com.zenvotec.droid.autoskola.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.eventbus.Subscribe;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerDao;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;
import com.zenvotec.droid.autoskola.event.FillAnswerEvent;
import com.zenvotec.droid.autoskola.event.PagerEvent;
import com.zenvotec.droid.autoskola.event.StatusBarUpdateEvent;

public abstract class AbstractQuestionFragment<T> extends Fragment implements View.OnClickListener {

	protected static final String QUESTION_ID = "question_id";
	protected static final String POSITION = "position";

	protected View rootView;

	protected Long questionId;

	protected int position;

	protected Question question;

	private QuestionDao questionDao;
	private AnswerDao answerDao;

	protected T answerBook;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		// The fragment is registered here and unregistered in onDestroy; handleFillAnswerEvent
		// receives events only while it is registered.
		App.EVENT_BUS.register(this);
		initQuestion(savedInstanceState);

		answerBook = loadAnswers();

		initView(rootView, question);

		return rootView;
	}

	/**
	 * Every registered page receives the event; isOnScreen limits the marking to the page whose
	 * position matches the stored current slide.
	 */
	@Subscribe
	public void handleFillAnswerEvent(FillAnswerEvent event) {
		if (isOnScreen()) {
			markCorrectAnswer();
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (menuVisible) {
			// getActivity() is null before the fragment is attached, so failures here are logged
			// and not thrown.
			try {
				// Posts the one-based page number (position 4 shows as page 5) and records
				// position as the current slide, which is what isOnScreen compares against.
				App.EVENT_BUS.post(new StatusBarUpdateEvent(position + 1));
				getApp().getPreferenceManager().setCurrentSlidePosition(position);
			} catch (Exception e) {
				Log.w("Observer", "Unable to update observers, " + e.getMessage());
			}
		}
	}

	private void initQuestion(Bundle savedInstanceState) {
		// Saved state takes precedence over the arguments; a missing id reads as 0.
		if (savedInstanceState != null) {
			questionId = savedInstanceState.getLong(QUESTION_ID);
			position = savedInstanceState.getInt(POSITION, 0);
		} else {
			questionId = getArguments().getLong(QUESTION_ID);
			position = getArguments().getInt(POSITION, 0);
		}
		question = getQuestionDao().findOne(questionId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putLong(QUESTION_ID, questionId);
		outState.putInt(POSITION, position);
		super.onSaveInstanceState(outState);
	}

	protected App getApp() {
		return (App) getActivity().getApplication();
	}

	protected QuestionDao getQuestionDao() {
		if (questionDao == null) {
			questionDao = Database.getDao(getApp(), QuestionDao.class);
		}
		return questionDao;
	}

	protected AnswerDao getAnswerDao() {
		if (answerDao == null) {
			answerDao = Database.getDao(getApp(), AnswerDao.class);
		}
		return answerDao;
	}

	@Override
	public void onClick(View v) {

		saveAnswer(v);

		final boolean testMode = getApp().getPreferenceManager().isAnswerCheckingEnabled();
		final boolean autoSwipe = getApp().getPreferenceManager().isAutoSwipeOnAnswerEnabled();

		// In test mode the page stays put to show the correct answer; otherwise, with auto swipe
		// on, position 4 moves the pager to index 5.
		if (autoSwipe && !testMode) {
			App.EVENT_BUS.post(new PagerEvent(position + 1));
		}

		if (testMode) {
			markCorrectAnswer();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		App.EVENT_BUS.unregister(this);
	}

	public boolean isOnScreen() {
		final int current = getApp().getPreferenceManager().getCurrentSlidePosition();
		return current == position;
	}

	protected abstract int getLayoutId();

	protected abstract void initView(View rootView, Question question);

	protected abstract void saveAnswer(View view);

	protected abstract T loadAnswers();

	public abstract void markCorrectAnswer();

	public abstract boolean isAnswered();

}
