/*
 * Maps MultipleChoiceQuestion beans to a table of question text plus an optional picture stored as
 * a blob. createObject reads the row under the cursor and decodes the blob into a Bitmap with
 * Util.bytesToBitmap. createCV encodes the image back into bytes with Util.bitmapToBytes.
 */
package com.zenvotec.droid.autoskola.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.MultipleChoiceQuestion;
import com.zenvotec.droid.autoskola.db.dao.ColumnType;
import com.zenvotec.droid.autoskola.db.dao.MultipleChoiceQuestionDao;
import com.zenvotec.droid.autoskola.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MultipleChoiceQuestionDaoImpl extends AbstractDao<MultipleChoiceQuestion>
        implements MultipleChoiceQuestionDao{

    private static final String TEXT = "text";
    private static final String BITMAP = "bitmap";

    public MultipleChoiceQuestionDaoImpl(App context, Class<MultipleChoiceQuestion> type) {
        super(context, type);
    }

    @Override
    protected MultipleChoiceQuestion createObject(Cursor c) {
        Long id = c.getLong(c.getColumnIndex(ID));
        String text = c.getString(c.getColumnIndex(TEXT));

        byte[] imageBlob = c.getBlob(c.getColumnIndex(BITMAP));
        Bitmap bitmap = Util.bytesToBitmap(imageBlob);

        return new MultipleChoiceQuestion(id, text, bitmap);
    }

    @Override
    protected ContentValues createCV(MultipleChoiceQuestion object) {
        ContentValues cv = new ContentValues();

        // Id, text and image are each put only when non-null, so a missing field is left out of
        // the values instead of being written as null.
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
        // Columns this table declares: the text and the image blob, which is stored under the name
        // "bitmap".
        Map<String, ColumnType> columns = new HashMap<>();
        columns.put(TEXT, ColumnType.TEXT);
        columns.put(BITMAP, ColumnType.BLOB);

        return columns;
    }
}
