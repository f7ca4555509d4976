/*
 * Stores the answers given during an exam session, one row per question and item pair. The
 * default-item methods use the item ID -1. saveAnswer reloads any existing row for the pair and
 * updates it, so repeated answers replace the earlier one instead of adding rows. Entry answers
 * are kept in one text column, converted with AnswerBook's string helpers. closeExamSession
 * deletes every row.
 */
package com.zenvotec.droid.autoskola.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;
import com.zenvotec.droid.autoskola.db.dao.ColumnType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerBookDaoImpl extends AbstractDao<AnswerBook> implements AnswerBookDao {

	/**
	 * Item ID written and queried by the default-item methods, so their rows are also found by
	 * findForQuestion(questionId, -1L).
	 */
	private static final Long DEFAULT_ITEM = -1L;

	private static final String ANSWER_ID = "answerId";
	private static final String QUESTION_ID = "questionId";
	private static final String ITEM_ID = "itemId";
	private static final String ENTRY_ANSWERS = "entryAnswers";
	private static final String ANSWER_TEXT = "answer_text";

	public AnswerBookDaoImpl(App context, Class<AnswerBook> type) {
		super(context, type);
	}

	@Override
	protected AnswerBook createObject(Cursor c) {

		Long id = c.getLong(c.getColumnIndex(ID));
		Long questionId = c.getLong(c.getColumnIndex(QUESTION_ID));
		Long answerId = c.getLong(c.getColumnIndex(ANSWER_ID));
		Long itemId = c.getLong(c.getColumnIndex(ITEM_ID));
		String entryAnswersString = c.getString(c.getColumnIndex(ENTRY_ANSWERS));
		String answerText = c.getString(c.getColumnIndex(ANSWER_TEXT));

		// The list stays null when the column is NULL, which mirrors createCV skipping a null
		// list.
		List<String> entryAnswers = null;
		if (entryAnswersString != null) {
			entryAnswers = AnswerBook.stringToEntryAnswers(entryAnswersString);
		}

		AnswerBook book = new AnswerBook(id);
		book.setQuestionId(questionId);
		book.setAnswerId(answerId);
		book.setItemId(itemId);
		book.setEntryAnswers(entryAnswers);
		book.setAnswerText(answerText);

		return book;
	}

	@Override
	protected ContentValues createCV(AnswerBook object) {
		ContentValues cv = new ContentValues();
		// Null fields are left out. An insert then stores NULL for them, while an update leaves
		// their old values in place, so a field cannot be cleared by setting it to null and
		// saving.
		if (object.getId() != null) {
			cv.put(ID, object.getId());
		}
		if (object.getAnswerId() != null) {
			cv.put(ANSWER_ID, object.getAnswerId());
		}
		if (object.getQuestionId() != null) {
			cv.put(QUESTION_ID, object.getQuestionId());
		}
		if (object.getItemId() != null) {
			cv.put(ITEM_ID, object.getItemId());
		}
		if (object.getEntryAnswers() != null) {
			cv.put(ENTRY_ANSWERS, AnswerBook.entryAnswersToString(object.getEntryAnswers()));
		}
		if (object.getAnswerText() != null) {
			cv.put(ANSWER_TEXT, object.getAnswerText());
		}

		return cv;

	}

	@Override
	protected Map<String, ColumnType> buildTableColumns() {
		// Hash ordering makes the column order of the created table unspecified.
		Map<String, ColumnType> columns = new HashMap<>();
		columns.put(ANSWER_ID, ColumnType.INTEGER);
		columns.put(QUESTION_ID, ColumnType.INTEGER);
		columns.put(ITEM_ID, ColumnType.INTEGER);
		columns.put(ENTRY_ANSWERS, ColumnType.TEXT);
		columns.put(ANSWER_TEXT, ColumnType.TEXT);
		return columns;
	}

	@Override
	public List<AnswerBook> findForQuestion(Long questionId) {
		// Returns the rows for every item of the question, in no particular order.
		String query = "SELECT * FROM " + getTableName() + " WHERE " + QUESTION_ID + "=?";
		return super.find(query, questionId + "");
	}

	@Override
	public AnswerBook findForQuestion(Long questionId, Long itemId) {
		String query = "SELECT * FROM " + getTableName() + " WHERE " + QUESTION_ID + "=? AND " + ITEM_ID + "=?";
		// Duplicate rows for one pair are only logged, and the first row returned by the query
		// wins.
		List<AnswerBook> books = super.find(query, questionId + "", itemId + "");

		if (books != null) {
			if (books.size() > 1) {
				Log.d("AnswerBookDao", "More than one answerbook found: " + books.size());
			}
		}

		AnswerBook book;
		// An empty result gives null, not an empty bean.
		if (books != null && books.size() > 0) {
			book = books.get(0);
		}else {
			Log.d("AnswerBookDao", "No answers for questionId/ItemId " + questionId + "/" + itemId);
			book = null;
		}

		return book;
	}


	@Override
	public AnswerBook findForQuestionDefaultItem(Long questionId) {
		return findForQuestion(questionId, DEFAULT_ITEM);
	}

	@Override
	public long saveAnswer(Long answerId, Long questionId, Long itemId) {
		// Example: saveAnswer(5L, 12L, -1L) when a row with ID 30 exists for question 12 and item
		// -1 sets answerId 5 and updates row 30, returning 30. Without such a row a new one is
		// inserted, and its new ID, or -1 on failure, is returned. The entry answers and answer
		// text of an existing row are kept, because the loaded bean still carries them.
		AnswerBook book = findForQuestion(questionId, itemId);
		if (book == null) {
			book = new AnswerBook(null);
		}

		book.setAnswerId(answerId);
		book.setItemId(itemId);
		book.setQuestionId(questionId);

		// The Long returned by save is unboxed to long here.
		return save(book);
	}

	@Override
	public long saveAnswerDefaultItem(Long answerId, Long questionId) {
		return saveAnswer(answerId, questionId, DEFAULT_ITEM);
	}


	@Override
	public void closeExamSession() {
		// Same effect as clear(), deleting every row of the table.
		database.getWritableDatabase().delete(getTableName(), null, null);
		Log.d("AnswerBookDao", "Table cleared");
	}
}
