/*
 * Stores the shared part of each exam question (type, categories, group and points), the id of a
 * type-specific question row, and, through AnswerDao, its answers. The type name selects, through
 * Database.getDaoForQuestionType, which DAO owns the linked row, both when loading and when
 * saving. Saving a Question whose linked question is new writes that row first, inside createCV,
 * so its id can go into this row. The exam queries return only ids or group numbers. find turns a
 * list of ids into Question objects one lookup at a time.
 */
package com.zenvotec.droid.autoskola.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.AbstractQuestion;
import com.zenvotec.droid.autoskola.bean.Answer;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerDao;
import com.zenvotec.droid.autoskola.db.dao.BaseDao;
import com.zenvotec.droid.autoskola.db.dao.ColumnType;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QuestionDaoImpl extends AbstractDao<Question> implements QuestionDao {

    private static final String TYPE = "type";
    private static final String CATEGORIES = "categories";
    private static final String GROUP = "group_col";
    private static final String POINTS = "points";
    /**
     * The "question_id" column holds the id of the linked row in the type-specific table, not this
     * row's own id.
     */
    private static final String QUESTION = "question_id";

    private AnswerDao answerDao;

    public QuestionDaoImpl(App context, Class<Question> type) {
        super(context, type);
        answerDao = Database.getDao(context, AnswerDao.class);
    }

    @Override
    protected Question createObject(Cursor c) {
        // we need to get category (e.g. enum), question type (also e.g. enum), and question id
        // then depending on the question type construct the appropriate question object
        Long id = c.getLong(c.getColumnIndex(ID));
        String typeString = c.getString(c.getColumnIndex(TYPE));
        String categoriesString = c.getString(c.getColumnIndex(CATEGORIES));
        int group = c.getInt(c.getColumnIndex(GROUP));
        int points = c.getInt(c.getColumnIndex(POINTS));
        long questionId = c.getLong(c.getColumnIndex(QUESTION));

        // The stored text must match a Question.Type constant name; otherwise valueOf throws
        // IllegalArgumentException.
        Question.Type type = Question.Type.valueOf(typeString);
        List<Question.Category> categories = stringToCategories(categoriesString);

        AbstractQuestion question = null;
        // A value of zero or below means there is no linked question, and the Question is built
        // with a null one.
        if (questionId > 0) {
            BaseDao<AbstractQuestion> dao = Database.getDaoForQuestionType(context, type);
            question = dao.findOne(questionId);
        }

        // Answers are fetched by this row's own id, not by the linked question id.
        List<Answer> answers = answerDao.findForQuestion(id);

        return new Question(id, type, categories, group, points, question, answers);
    }

    @Override
    protected ContentValues createCV(Question object) {
        ContentValues cv = new ContentValues();

        if (object.getId() != null) {
            cv.put(ID, object.getId());
        }
        if (object.getType() != null) {
            cv.put(TYPE, object.getType().name());
        }
        if (object.getCategories() != null) {
            String cats = categoriesToString(object.getCategories());
            cv.put(CATEGORIES, cats);
        }
        // Group and points are primitives, so they are always written, even when they are zero.
        cv.put(GROUP, object.getGroup());
        cv.put(POINTS, object.getPoints());

        // When the linked question has no id yet, it is saved now through the DAO for this
        // Question's type. Building these values therefore writes to another table as a side
        // effect, and the id it returns is stored here.
        if (object.getQuestion() != null) { // this is kind of schema inconsistency...
            Long questionId;
            if (object.getQuestion().getId() == null) {
                BaseDao dao = Database.getDaoForQuestionType(context, object.getType());
                questionId = dao.save(object.getQuestion());
            } else { // an already stored question is referenced, not updated
                questionId = object.getQuestion().getId();
            }
            cv.put(QUESTION, questionId);
        }

        return cv;
    }

    @Override
    protected Map<String, ColumnType> buildTableColumns() {
        Map<String, ColumnType> columns = new HashMap<>();
        columns.put(TYPE, ColumnType.TEXT);
        columns.put(CATEGORIES, ColumnType.TEXT);
        columns.put(GROUP, ColumnType.INTEGER);
        columns.put(POINTS, ColumnType.INTEGER);
        columns.put(QUESTION, ColumnType.INTEGER);

        return columns;
    }

    @Override
    public List<Long> createExamQuestionIds(int totalPoints) {// lets just throw all questions
        // Every question id in the table is returned; getIdsFromCursor walks the cursor and closes
        // it.
        String query = "SELECT _id FROM " + getTableName();
        Cursor c = database.getReadableDatabase().rawQuery(query, new String[]{});
        return getIdsFromCursor(c);
    }

    @Override
    public List<Integer> getAllExamGroups() {
        // Each group number appears once, smallest first, so group numbers 1, 1 and 3 give [1, 3].
        String query = "SELECT DISTINCT " + GROUP + " FROM " + getTableName() + " ORDER BY " + GROUP + " ASC";
        Cursor c = database.getReadableDatabase().rawQuery(query, new String[]{});
        return getGroupsFromCursor(c);
    }

    @Override
    public List<Long> getExamGroup(Integer group) {
        String query = "SELECT _id FROM " + getTableName() + " WHERE " + GROUP + "=?";
        // The group is bound as text. The result holds the id of every question in that group.
        Cursor c = database.getReadableDatabase().rawQuery(query, new String[]{group.toString()});
        return getIdsFromCursor(c);
    }

    @Override
    public List<Question> find(List<Long> ids) {
        List<Question> result = new LinkedList<>();
        // Ids are looked up one by one with findOne, so the result keeps the order of the input
        // list. Each id costs one query, plus the nested lookups in createObject.
        for (int i=0; i<ids.size(); ++i) {
            result.add(findOne(ids.get(i)));
        }
        return result;
    }

    private List<Long> getTestExams() {
        String query = "SELECT _id FROM " + getTableName() + " WHERE type=?";
        Cursor c = database.getReadableDatabase().rawQuery(query, new String[]{Question.Type.MATCH_IMAGE_ANSWER.name()});
        return getIdsFromCursor(c);
    }

    /**
     * An empty cursor gives an empty list; the cursor is closed. The query must select a column
     * named _id.
     */
    private List<Long> getIdsFromCursor(Cursor c) {
        List<Long> ids = new LinkedList<>();
        if (c.moveToFirst()) {
            do {
                Long id = c.getLong(c.getColumnIndex(ID));
                ids.add(id);
            } while (c.moveToNext());
        }
        c.close();

        return ids;
    }

    /**
     * Works like getIdsFromCursor but reads the group column. The cursor is closed, and an empty
     * result gives an empty list.
     */
    private List<Integer> getGroupsFromCursor(Cursor c) {
        List<Integer> groups = new LinkedList<>();
        if (c.moveToFirst()) {
            do {
                Integer group = c.getInt(c.getColumnIndex(GROUP));
                groups.add(group);
            } while (c.moveToNext());
        }
        c.close();

        return groups;
    }

    /**
     * Each category is followed by ";", so categories X and Y become "X;Y;" and an empty list
     * becomes "".
     */
    private String categoriesToString(List<Question.Category> categories) {
        if (categories == null) return null;

        StringBuilder sb = new StringBuilder();
        for (Question.Category cat : categories) {
            sb.append(cat + ";");
        }

        return sb.toString();
    }

    private List<Question.Category> stringToCategories(String categories) {
        // Null or "" gives null, not an empty list, so a Question saved with an empty category
        // list reads back with null categories.
        if (categories == null || categories.isEmpty()) {
            return null;
        }
        // split drops the trailing empty piece, so "X;Y;" yields two names, not three.
        String[] cats = categories.split(";");

        List<Question.Category> result = new ArrayList<>();
        for (String c : cats) {
            try {
                Question.Category category = Question.Category.valueOf(c);
                result.add(category);
            } catch (IllegalArgumentException e) {
                // unknown category names are skipped
            }
        }

        return result;
    }
}
