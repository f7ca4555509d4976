/*
 * Persists MultipleEntryQuestion beans as question text plus an optional image blob. On reading,
 * createObject decodes the "bitmap" column into a Bitmap through Util.bytesToBitmap. On writing,
 * createCV turns the image back into bytes with Util.bitmapToBytes.
 */
package com.zenvotec.droid.autoskola.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.MultipleEntryQuestion;
import com.zenvotec.droid.autoskola.db.dao.ColumnType;
import com.zenvotec.droid.autoskola.db.dao.MultipleEntryQuestionDao;
import com.zenvotec.droid.autoskola.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MultipleEntryQuestionDaoImpl extends AbstractDao<MultipleEntryQuestion>
        implements MultipleEntryQuestionDao{

    private static final String TEXT = "text";
    private static final String BITMAP = "bitmap";

    public MultipleEntryQuestionDaoImpl(App context, Class<MultipleEntryQuestion> type) {
        super(context, type);
    }

    @Override
    protected MultipleEntryQuestion createObject(Cursor c) {
        Long id = c.getLong(c.getColumnIndex(ID));
        String text = c.getString(c.getColumnIndex(TEXT));

        byte[] imageBlob = c.getBlob(c.getColumnIndex(BITMAP));
        Bitmap bitmap = Util.bytesToBitmap(imageBlob);

        return new MultipleEntryQuestion(id, text, bitmap);
    }

    @Override
    protected ContentValues createCV(MultipleEntryQuestion object) {
        ContentValues cv = new ContentValues();

        // Each of id, text and image goes into the values only when it is non-null; an absent
        // field is omitted rather than stored as null.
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
        // Declared columns are the text and the image blob, named "bitmap".
        Map<String, ColumnType> columns = new HashMap<>();
        columns.put(TEXT, ColumnType.TEXT);
        columns.put(BITMAP, ColumnType.BLOB);

        return columns;
    }
}
