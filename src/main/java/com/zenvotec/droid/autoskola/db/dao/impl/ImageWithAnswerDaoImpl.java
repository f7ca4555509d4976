/*
 * Maps ImageWithAnswer beans to and from a table that holds an image blob, answer text, an owning
 * question id and a row number, using the hooks of AbstractDao. createObject rebuilds a bean from
 * the current cursor row and decodes the blob into a Bitmap. createCV goes the other way and
 * encodes the Bitmap into bytes. The two findImages queries let a parent question load its images,
 * either all of them or only those in one row.
 */
package com.zenvotec.droid.autoskola.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;
import com.zenvotec.droid.autoskola.db.dao.ColumnType;
import com.zenvotec.droid.autoskola.db.dao.ImageWithAnswerDao;
import com.zenvotec.droid.autoskola.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageWithAnswerDaoImpl extends AbstractDao<ImageWithAnswer> implements ImageWithAnswerDao {

    private static final String IMAGE = "image";
    private static final String ANSWER = "answer";
    private static final String QUESTION_ID = "question_id";
    /**
     * Column name for the row number that groups the images of one question; findImages(Long, int)
     * filters on it.
     */
    private static final String ROW = "row_col";

    public ImageWithAnswerDaoImpl(App context, Class<ImageWithAnswer> type) {
        super(context, type);
    }

    @Override
    protected ImageWithAnswer createObject(Cursor c) {
        // we need to get id, image, answer, questionId and row/col
        Long id = c.getLong(c.getColumnIndex(ID));
        String answer = c.getString(c.getColumnIndex(ANSWER));
        byte[] imageBlob = c.getBlob(c.getColumnIndex(IMAGE));
        // The stored bytes are turned back into a Bitmap here, the reverse of the
        // Util.bitmapToBytes call in createCV.
        Bitmap image = Util.bytesToBitmap(imageBlob);
        Long questionId = c.getLong(c.getColumnIndex(QUESTION_ID));
        int row = c.getInt(c.getColumnIndex(ROW));
        return new ImageWithAnswer(id, image, answer, row, questionId);
    }

    @Override
    protected ContentValues createCV(ImageWithAnswer object) {
        ContentValues cv = new ContentValues();

        // Null fields are left out of the values instead of being written as null. The row is a
        // primitive int, so it is always put.
        if (object.getId() != null) {
            cv.put(ID, object.getId());
        }
        if (object.getImage() != null) {
            byte[] imageBytes = Util.bitmapToBytes(object.getImage());
            cv.put(IMAGE, imageBytes);
        }

        if (object.getAnswer() != null) {
            cv.put(ANSWER, object.getAnswer());
        }

        if (object.getQuestionId() != null) {
            cv.put(QUESTION_ID, object.getQuestionId());
        }

        cv.put(ROW, object.getRow());
        return cv;
    }

    @Override
    protected Map<String, ColumnType> buildTableColumns() {
        Map<String, ColumnType> columns = new HashMap<>();
        columns.put(IMAGE, ColumnType.BLOB);
        columns.put(ANSWER, ColumnType.TEXT);
        columns.put(QUESTION_ID, ColumnType.INTEGER);
        columns.put(ROW, ColumnType.INTEGER);

        return columns;
    }

    @Override
    public List<ImageWithAnswer> findImages(Long questionId) {
        // The id goes in as a bound "?" argument in text form, so the query string itself never
        // changes.
        return super.find("SELECT * FROM " + getTableName() + " WHERE " +
                QUESTION_ID + "=?", questionId + "");
    }

    @Override
    public List<ImageWithAnswer> findImages(Long questionId, int row) {
        // Narrower variant that returns only the images of the given question that also sit in the
        // given row; both keys are bound as text.
        return super.find("SELECT * FROM " + getTableName() + " WHERE " +
                QUESTION_ID + "=? AND " + ROW + "=?", questionId + "", row + "");
    }
}
