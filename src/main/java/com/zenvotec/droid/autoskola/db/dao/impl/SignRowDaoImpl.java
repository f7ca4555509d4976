/*
 * Maps SignRow beans, each a row number and its points within one question, to a table keyed by
 * question id and row. Besides the AbstractDao hooks, it offers findRows for all rows of a
 * question and findRow for one question and row pair.
 */
package com.zenvotec.droid.autoskola.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.SignRow;
import com.zenvotec.droid.autoskola.db.dao.ColumnType;
import com.zenvotec.droid.autoskola.db.dao.SignRowDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignRowDaoImpl extends AbstractDao<SignRow> implements SignRowDao {

    private static final String ROW = "row_col";
    private static final String QUESTION_ID = "question_id";
    private static final String POINTS = "points";

    public SignRowDaoImpl(App context, Class<SignRow> type) {
        super(context, type);
    }

    @Override
    protected SignRow createObject(Cursor c) {
        Long id = c.getLong(c.getColumnIndex(ID));
        Long questionId = c.getLong(c.getColumnIndex(QUESTION_ID));
        int row = c.getInt(c.getColumnIndex(ROW));
        int points = c.getInt(c.getColumnIndex(POINTS));

        return new SignRow(id, questionId, row, points);
    }

    @Override
    protected ContentValues createCV(SignRow object) {
        ContentValues cv = new ContentValues();

        if (object.getId() != null) {
            cv.put(ID, object.getId());
        }

        if (object.getQuestionId() != null) {
            cv.put(QUESTION_ID, object.getQuestionId());
        }

        // Points and row are primitive ints and are always written; id and question id are written
        // only when set.
        cv.put(POINTS, object.getPoints());
        cv.put(ROW, object.getRow());

        return cv;
    }

    @Override
    protected Map<String, ColumnType> buildTableColumns() {
        Map<String, ColumnType> columns = new HashMap<>();
        columns.put(ROW, ColumnType.INTEGER);
        columns.put(QUESTION_ID, ColumnType.INTEGER);
        columns.put(POINTS, ColumnType.INTEGER);

        return columns;
    }

    @Override
    public SignRow findRow(Long questionId, int row) {
        String query = "SELECT * FROM " + getTableName() + " WHERE " + QUESTION_ID + "=? AND " +
                ROW + "=?";

        // Both keys are passed as bound arguments in text form.
        List<SignRow> rows = super.find(query, questionId + "", row + "");

        SignRow signRow = null;
        // Only a single match is returned. No match, or several matches, logs a warning tagged
        // with the table name and returns null, so callers must handle null.
        if (rows != null && rows.size() == 1) { // this should be unique
            signRow = rows.get(0);
        } else {
            Log.w(getTableName(), "Found invalid number of records");
        }

        return signRow;
    }

    @Override
    public List<SignRow> findRows(Long questionId) {
        // Returns every row of one question. MatchImageAnswerQuestionDaoImpl uses this when it
        // loads a matching question.
        String query = "SELECT * FROM " + getTableName() + " WHERE " + QUESTION_ID + "=?";
        return super.find(query, questionId + "");
    }
}
