/*
 * Creates the app's SQLite schema and hands out one shared DAO object per DAO interface. The
 * constructor registers a fixed file name and version with SQLiteOpenHelper. When the file is
 * first created, onCreate asks nine DAOs for their CREATE TABLE statements and runs them in turn.
 * getDao builds the implementation that matches the requested interface on its first request and
 * caches it in a static map, so later callers, onCreate included, reuse that same object.
 * getDaoForQuestionType maps four question types onto their DAOs through getDao.
 */
package com.zenvotec.droid.autoskola.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.Answer;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;
import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;
import com.zenvotec.droid.autoskola.bean.MultipleChoiceQuestion;
import com.zenvotec.droid.autoskola.bean.MultipleEntryQuestion;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.bean.SignRow;
import com.zenvotec.droid.autoskola.bean.SingleChoiceQuestion;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;
import com.zenvotec.droid.autoskola.db.dao.AnswerDao;
import com.zenvotec.droid.autoskola.db.dao.BaseDao;
import com.zenvotec.droid.autoskola.db.dao.ImageWithAnswerDao;
import com.zenvotec.droid.autoskola.db.dao.MatchImageAnswerQuestionDao;
import com.zenvotec.droid.autoskola.db.dao.MultipleChoiceQuestionDao;
import com.zenvotec.droid.autoskola.db.dao.MultipleEntryQuestionDao;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;
import com.zenvotec.droid.autoskola.db.dao.SignRowDao;
import com.zenvotec.droid.autoskola.db.dao.SingleChoiceQuestionDao;
import com.zenvotec.droid.autoskola.db.dao.impl.AnswerBookDaoImpl;
import com.zenvotec.droid.autoskola.db.dao.impl.AnswerDaoImpl;
import com.zenvotec.droid.autoskola.db.dao.impl.ImageWithAnswerDaoImpl;
import com.zenvotec.droid.autoskola.db.dao.impl.MatchImageAnswerQuestionDaoImpl;
import com.zenvotec.droid.autoskola.db.dao.impl.MultipleChoiceQuestionDaoImpl;
import com.zenvotec.droid.autoskola.db.dao.impl.MultipleEntryQuestionDaoImpl;
import com.zenvotec.droid.autoskola.db.dao.impl.QuestionDaoImpl;
import com.zenvotec.droid.autoskola.db.dao.impl.SignRowDaoImpl;
import com.zenvotec.droid.autoskola.db.dao.impl.SingleChoiceQuestionDaoImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Database holding all of our data.
 */
public class Database extends SQLiteOpenHelper {

	/**
	 * Kept so that onCreate can build the DAOs, which need the app object.
	 */
	private App context;

	/**
	 * Changing the version would route an existing file to onUpgrade instead of onCreate.
	 */
	private static final String DB_NAME = "auto_skola_start.db";
	private static final int DB_VERSION = 1;
	/**
	 * Static, so the cache is shared by every Database instance and lives as long as the class. It
	 * is keyed by the DAO interface class, not by the implementation class.
	 */
	private static Map<Class<?>, Object> daos = new HashMap<>();

	public Database(App context) {
		// The null cursor factory makes queries return the framework's default cursors.
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Each statement comes from that DAO's column map. For the AbstractDao-based DAOs the
		// table is named after the bean class, so Answer beans live in table Answer.
		db.execSQL(getDao(context, AnswerDao.class).buildCreateQuery());
		db.execSQL(getDao(context, QuestionDao.class).buildCreateQuery());
		db.execSQL(getDao(context, ImageWithAnswerDao.class).buildCreateQuery());
		db.execSQL(getDao(context, AnswerBookDao.class).buildCreateQuery());
		db.execSQL(getDao(context, SignRowDao.class).buildCreateQuery());
		db.execSQL(getDao(context, SingleChoiceQuestionDao.class).buildCreateQuery());
		db.execSQL(getDao(context, MultipleChoiceQuestionDao.class).buildCreateQuery());
		db.execSQL(getDao(context, MultipleEntryQuestionDao.class).buildCreateQuery());
		db.execSQL(getDao(context, MatchImageAnswerQuestionDao.class).buildCreateQuery());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Get cached dao instance for the given dao interface, creating it on first use.
	 */
	public static <T extends BaseDao> T getDao(App context, Class<T> daoTypeClass) {

		BaseDao dao;
		// Cache hit: the context argument is ignored, and the object built on the first request is
		// returned.
		if (daos.containsKey(daoTypeClass)) {

			dao = (BaseDao) daos.get(daoTypeClass);

		} else {
			// The class comparisons are by identity, so at most one branch below assigns result.
			T result = null;
			if (daoTypeClass == QuestionDao.class) {
				result = (T) new QuestionDaoImpl(context, Question.class);
			}

			if (daoTypeClass == SingleChoiceQuestionDao.class) {
				result = (T) new SingleChoiceQuestionDaoImpl(context, SingleChoiceQuestion.class);
			}

			if (daoTypeClass == MultipleChoiceQuestionDao.class) {
				result = (T) new MultipleChoiceQuestionDaoImpl(context, MultipleChoiceQuestion.class);
			}

			if (daoTypeClass == MultipleEntryQuestionDao.class) {
				result = (T) new MultipleEntryQuestionDaoImpl(context, MultipleEntryQuestion.class);
			}

			if (daoTypeClass == MatchImageAnswerQuestionDao.class) {
				result = (T) new MatchImageAnswerQuestionDaoImpl(context, MatchImageAnswerQuestion.class);
			}

			if (daoTypeClass == AnswerDao.class) {
				result = (T) new AnswerDaoImpl(context, Answer.class);
			}

			if (daoTypeClass == ImageWithAnswerDao.class) {
				result = (T) new ImageWithAnswerDaoImpl(context, ImageWithAnswer.class);
			}

			if (daoTypeClass == AnswerBookDao.class) {
				result = (T) new AnswerBookDaoImpl(context, AnswerBook.class);
			}

			if (daoTypeClass == SignRowDao.class) {
				result = (T) new SignRowDaoImpl(context, SignRow.class);
			}

			// Only a recognised interface is cached. Any other class, for example BaseDao.class
			// itself, throws and leaves the map unchanged.
			if (result != null) {
				daos.put(daoTypeClass, result);
				dao = result;
			} else {
				throw new RuntimeException("Type " + daoTypeClass.getName() + " is not DAO declaration");
			}
		}

		// Values are stored only under the interface they were built for, so this unchecked cast
		// yields the requested type. For example, the first getDao(ctx, AnswerDao.class) stores a
		// new AnswerDaoImpl, and every later call returns that same object.
		return (T) dao;

	}

	/**
	 * Get correct DAO for specified question type.
	 */
	public static BaseDao getDaoForQuestionType(App context, Question.Type questionType) {

		BaseDao dao;
		// Any other type value, including null, falls through to the exception, because every ==
		// comparison is false.
		if (questionType == Question.Type.SINGLE_CHOICE) {
			dao = getDao(context, SingleChoiceQuestionDao.class);
		}else if (questionType == Question.Type.MULTIPLE_CHOICE) {
			dao = getDao(context, MultipleChoiceQuestionDao.class);
		}else if (questionType == Question.Type.MULTIPLE_ENTRY) {
			dao = getDao(context, MultipleEntryQuestionDao.class);
		}else if (questionType == Question.Type.MATCH_IMAGE_ANSWER) {
			dao = getDao(context, MatchImageAnswerQuestionDao.class);
		}else {
			throw new RuntimeException("Type " + questionType + " is not mapped, try getting your DAO manually");
		}

		return dao;

	}
}
