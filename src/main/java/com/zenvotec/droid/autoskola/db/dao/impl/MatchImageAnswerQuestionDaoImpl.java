/*
 * Stores a matching question whose own table holds only its text, while its images and sign rows
 * live in their own tables and point back to it through a question id. The constructor fetches the
 * ImageWithAnswer and SignRow DAOs from Database once and keeps them. Reading a question runs two
 * more lookups keyed by its id. Saving writes the parent row first, then stamps that id into each
 * child and saves the child.
 */
package com.zenvotec.droid.autoskola.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;
import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;
import com.zenvotec.droid.autoskola.bean.SignRow;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.ColumnType;
import com.zenvotec.droid.autoskola.db.dao.ImageWithAnswerDao;
import com.zenvotec.droid.autoskola.db.dao.MatchImageAnswerQuestionDao;
import com.zenvotec.droid.autoskola.db.dao.SignRowDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchImageAnswerQuestionDaoImpl extends AbstractDao<MatchImageAnswerQuestion>
        implements MatchImageAnswerQuestionDao {

    private static final String TEXT = "text";

    /**
     * Child DAOs shared by createObject and save; they are set once in the constructor.
     */
    private ImageWithAnswerDao imageWithAnswerDao;
    private SignRowDao signRowDao;

    public MatchImageAnswerQuestionDaoImpl(App context, Class<MatchImageAnswerQuestion> type) {
        super(context, type);

        imageWithAnswerDao = Database.getDao(context, ImageWithAnswerDao.class);
        signRowDao = Database.getDao(context, SignRowDao.class);
    }

    @Override
    protected MatchImageAnswerQuestion createObject(Cursor c) {
        Long id = c.getLong(c.getColumnIndex(ID));
        String text = c.getString(c.getColumnIndex(TEXT));

        // Children are found by this row's own id, so every loaded question costs two extra
        // queries.
        List<ImageWithAnswer> images = imageWithAnswerDao.findImages(id);
        List<SignRow> rows = signRowDao.findRows(id);

        return new MatchImageAnswerQuestion(id, text, images, rows);
    }

    @Override
    protected ContentValues createCV(MatchImageAnswerQuestion object) {
        ContentValues cv = new ContentValues();

        if (object.getId() != null) {
            cv.put(ID, object.getId());
        }
        if (object.getText() != null) {
            cv.put(TEXT, object.getText());
        }
        return cv;
    }

    @Override
    protected Map<String, ColumnType> buildTableColumns() {
        Map<String, ColumnType> columns = new HashMap<>();
        columns.put(TEXT, ColumnType.TEXT);

        return columns;
    }

    @Override
    public Long save(MatchImageAnswerQuestion object) {
        // The parent must be saved first, because the id it returns is the link that the children
        // store.
        Long id = super.save(object);
        persistImages(id, object.getImages());
        persistRows(id, object.getRows());

        return id;
    }

    /**
     * A null list is skipped. Each item is changed in place: its question id is set to the
     * parent's id before it is saved.
     */
    private void persistImages(Long id, List<ImageWithAnswer> list) {
        if (list == null) return;
        for (int i=0; i<list.size(); ++i) {
            ImageWithAnswer iwa = list.get(i);
            iwa.setQuestionId(id);
            imageWithAnswerDao.save(iwa);
        }
    }

    /**
     * Same pattern as persistImages, applied to sign rows. A null list is a no-op, and each row is
     * stamped with the parent id and then saved.
     */
    private void persistRows(Long id, List<SignRow> rows) {
        if (rows == null) return;

        for (int i=0; i<rows.size(); ++i) {
            rows.get(i).setQuestionId(id);
            signRowDao.save(rows.get(i));
        }
    }
}
