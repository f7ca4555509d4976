/*
 * Holds app-wide exam-session state: a shared EventBus, a lazily created Database and
 * PreferenceManager, and the id list of the current session's questions. A session starts with
 * createExamSession, endExamSession marks it finished and opens the results, and closeExamSession
 * clears the stored state. The id list is kept both in memory and in preferences, so
 * getCurrentExamQuestionIds can restore it after the process restarts while a session is open.
 * Scoring sums earned points over stored answers and full points over the session's questions.
 */
package com.zenvotec.droid.autoskola.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.common.eventbus.EventBus;
import com.zenvotec.droid.autoskola.activity.ResultActivity;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;
import com.zenvotec.droid.autoskola.util.PreferenceManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class App extends Application {

	/**
	 * A single static bus is shared by the whole process.
	 */
	public static final EventBus EVENT_BUS = new EventBus();

	private Database database;
	private PreferenceManager preferenceManager;

	private List<Long> currentExamQuestionIds;

	public Database getDatabase() {

		if(database == null) {
			
			database = new Database(this);
			
		}

		return database;

	}

	public PreferenceManager getPreferenceManager() {
		
		if(preferenceManager == null) {
			
			preferenceManager = new PreferenceManager(this);
			
		}

		return preferenceManager;

	}

	public void createExamSession(int testGroup) {

		QuestionDao dao = Database.getDao(this, QuestionDao.class);

		// The group's ids are both kept in memory and persisted, so losing the field does not lose
		// the session.
		currentExamQuestionIds = dao.getExamGroup(testGroup);

		getPreferenceManager().setCurrentSessionQuestions(currentExamQuestionIds);
		getPreferenceManager().setExamSessionStartTimestamp(System.currentTimeMillis());

	}

	public void endExamSession(Context activityContext) {

		// The finished flag is set before ResultActivity starts, so the result list reveals
		// correctness and points.
		getPreferenceManager().setExamFinished(true);

		Intent resultActivity = new Intent(this, ResultActivity.class);
		// Starting from the caller's activity context avoids the FLAG_ACTIVITY_NEW_TASK that an
		// application-context start would need.
		activityContext.startActivity(resultActivity);

	}

	public void closeExamSession() {
		
		getPreferenceManager().endExamSession();
		Database.getDao(this, AnswerBookDao.class).closeExamSession();

	}

	public boolean isExamSessionAlreadyStarted() {
		
		return (getPreferenceManager().hasExamSessionStarted() && !getPreferenceManager().hasExamSessionEnded());

	}

	public List<Long> getCurrentExamQuestionIds() {

		// The list is restored only when the field is empty and a session has started but not
		// ended; otherwise the field is returned as it is, which may be null.
		if(currentExamQuestionIds == null && isExamSessionAlreadyStarted()) {

			currentExamQuestionIds = getPreferenceManager().getCurrentSessionQuestions();

		}

		return currentExamQuestionIds;

	}

	public int getPointsAcquiredForCurrentSession() {

		int points = 0;

		// Every stored answer from findAll is scored, not only those filtered by the session's
		// ids.
		List<AnswerBook> allAnswers = Database.getDao(this, AnswerBookDao.class).findAll();

		// Match-image questions can have several stored answers, so their ids are gathered in a
		// set and scored once each; e.g. three answers to one such question add its id only once.
		Set<Long> matchImageIds = new HashSet<>();

		for(AnswerBook answerBook : allAnswers) {

			Question question = Database.getDao(this, QuestionDao.class).findOne(answerBook.getQuestionId());

			if(question.getQuestion() instanceof MatchImageAnswerQuestion) {

				matchImageIds.add(question.getId());

			} else {

				points += question.getPointsForGivenAnswer(answerBook);

			}

		}

		for(Long matchImageId : matchImageIds) {

			Question question = Database.getDao(this, QuestionDao.class).findOne(matchImageId);

			List<AnswerBook> questionAnswers = Database.getDao(this, AnswerBookDao.class).findForQuestion(matchImageId);

			points += question.getPointsForGivenAnswers(questionAnswers);

		}

		return points;

	}

	public int getPointsTotalForCurrentSession() {

		// The total is the sum of each session question's full points, e.g. questions worth 2, 3
		// and 1 give 6.
		List<Question> thisSessionQuestions = Database.getDao(this, QuestionDao.class).find(getCurrentExamQuestionIds());

		int points = 0;

		for(Question question : thisSessionQuestions) {

			points += question.getPoints();

		}

		return points;

	}

}
