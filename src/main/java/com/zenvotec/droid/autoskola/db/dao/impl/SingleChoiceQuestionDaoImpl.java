/*
 * Handles SingleChoiceQuestion beans, stored as text plus an optional image blob. createObject
 * reads the current cursor row and decodes the "bitmap" column with Util.bytesToBitmap. createCV
 * encodes the image with Util.bitmapToBytes when it writes.
 */
package com.zenvotec.droid.autoskola.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.SingleChoiceQuestion;
import com.zenvotec.droid.autoskola.db.dao.ColumnType;
import com.zenvotec.droid.autoskola.db.dao.SingleChoiceQuestionDao;
import com.zenvotec.droid.autoskola.util.Util;

import java.util.HashMap;
import java.util.Map;

public class SingleChoiceQuestionDaoImpl extends AbstractDao<SingleChoiceQuestion>
        implements SingleChoiceQuestionDao{

    private static final String TEXT = "text";
    private static final String BITMAP = "bitmap";

    public SingleChoiceQuestionDaoImpl(App context, Class<SingleChoiceQuestion> type) {
        super(context, type);
    }

    @Override
    protected SingleChoiceQuestion createObject(Cursor c) {
        Long id = c.getLong(c.getColumnIndex(ID));
        String text = c.getString(c.getColumnIndex(TEXT));

        byte[] imageBlob = c.getBlob(c.getColumnIndex(BITMAP));
        Bitmap bitmap = Util.bytesToBitmap(imageBlob);

        return new SingleChoiceQuestion(id, text, bitmap);
    }

    @Override
    protected ContentValues createCV(SingleChoiceQuestion object) {
        ContentValues cv = new ContentValues();

        // A field is added to the values only when it is non-null; missing id, text or image is
        // omitted rather than stored as null.
        if (object.getId() != null) {
            cv.put(ID, object.getId());
        }
        if (object.getText() != null) {
            cv.put(TEXT, object.getText());
        }

        if (object.getImage() != null) {
            cv.put(BITMAP, Util.bitmapToBytes(object.getImage()));
        }

        return cv;
    }

    @Override
    protected Map<String, ColumnType> buildTableColumns() {
        // The table declares two columns here: the text and the image blob, named "bitmap".
        Map<String, ColumnType> columns = new HashMap<>();
        columns.put(TEXT, ColumnType.TEXT);
        columns.put(BITMAP, ColumnType.BLOB);

        return columns;
    }
}
