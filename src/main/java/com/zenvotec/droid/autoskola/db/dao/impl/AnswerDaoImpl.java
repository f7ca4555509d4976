/*
 * Maps Answer beans to a table holding the answer text, a correctness flag, a display order and
 * the owning question ID. It also finds the answers of one question.
 */
package com.zenvotec.droid.autoskola.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.Answer;
import com.zenvotec.droid.autoskola.db.dao.AnswerDao;
import com.zenvotec.droid.autoskola.db.dao.ColumnType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerDaoImpl extends AbstractDao<Answer> implements AnswerDao {

	private static final String TEXT = "text";
	private static final String CORRECT = "correct";
	private static final String QUESTION_ID = "questionId";
	/**
	 * The column is not called order, because ORDER is an SQL keyword.
	 */
	private static final String ORDER = "order_col";

	public AnswerDaoImpl(App context, Class<Answer> type) {
		super(context, type);
	}

	@Override
	protected Answer createObject(Cursor c) {

		Long id = c.getLong(c.getColumnIndex(ID));
		String text = c.getString(c.getColumnIndex(TEXT));
		// The flag is stored as 1 or 0, and any other stored value reads back as false.
		boolean correct = c.getInt(c.getColumnIndex(CORRECT)) == 1;
		Long questionId = c.getLong(c.getColumnIndex(QUESTION_ID));
		int order = c.getInt(c.getColumnIndex(ORDER));

		return new Answer(id, text, correct, order, questionId);
	}

	@Override
	protected ContentValues createCV(Answer object) {
		ContentValues cv = new ContentValues();
		if (object.getId() != null) {
			cv.put(ID, object.getId());
		}
		if (object.getText() != null) {
			cv.put(TEXT, object.getText());
		}
		// Unlike the nullable fields, the flag and the order are always written, so an update
		// always overwrites them.
		cv.put(CORRECT, object.isCorrect() ? 1 : 0);
		if (object.getQuestionId() != null) {
			cv.put(QUESTION_ID, object.getQuestionId());
		}
		cv.put(ORDER, object.getOrder());
		return cv;
	}

	@Override
	protected Map<String, ColumnType> buildTableColumns() {

		Map<String, ColumnType> columns = new HashMap<>();
		columns.put(TEXT, ColumnType.TEXT);
		columns.put(CORRECT, ColumnType.INTEGER);
		columns.put(ORDER, ColumnType.INTEGER);
		columns.put(QUESTION_ID, ColumnType.INTEGER);

		return columns;

	}

	@Override
	public List<Answer> findForQuestion(Long questionId) {

		// The query has no ORDER BY, so the list is not sorted by the order column.
		return super.find("SELECT * FROM " + getTableName() + " WHERE " + QUESTION_ID + "=?", questionId + "");
	}
}
