/*
 * Generic SQLite DAO base class that maps one bean class onto one table, named after the class's
 * simple name, with an autoincrement _id primary key. Subclasses supply the column map for CREATE
 * TABLE, the conversion of the current cursor row into a bean, and the ContentValues used for
 * writes. This class runs the reads, counts, deletes, inserts and updates around those three
 * pieces. Multi-row reads go through get, which builds one bean per row and closes the cursor.
 * save picks insert or update by whether the bean's ID is null.
 */
package com.zenvotec.droid.autoskola.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.DbItem;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.BaseDao;
import com.zenvotec.droid.autoskola.db.dao.ColumnType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AbstractDao<T extends DbItem> implements BaseDao<T> {

	/**
	 * Primary-key column name, also used by subclasses when reading and writing rows.
	 */
	public static final String ID = "_id";

	protected Database database;
	protected App context;
	/**
	 * Used only to derive the table name.
	 */
	private Class<T> type;

	public AbstractDao(App context, Class<T> type) {
		// The helper is taken from the app when the DAO is built, and every query opens its
		// readable or writable database through it.
		this.database = context.getDatabase();
		this.context = context;
		this.type = type;
	}

	/**
	 * Create DbItem object from DB cursor object.
	 * Return object found at current cursor position.
	 * Method doesn't change position on cursor.
	 */
	protected abstract T createObject(Cursor c);

	@Override
	public T findOne(Long id) {

		// The ID is bound as text. A null ID becomes the text "null", which matches no integer
		// _id, so the method returns null.
		Cursor c = database.getReadableDatabase()
				.rawQuery("SELECT * FROM " + getTableName() + " WHERE _id=?", new String[]{id + ""});

		T item;

		// Only the first matching row is turned into a bean; with no match the result is null.
		if (c.moveToFirst()) {
			Log.d("Get object", "Object by ID " + id + " found");
			item = createObject(c);
		}else {
			Log.w("Get object", "Object by ID " + id + " not found");
			item = null;
		}
		c.close();

		return item;
	}

	@Override
	public List<T> findAll() {
		Cursor c = database.getReadableDatabase()
				.rawQuery("SELECT * FROM " + getTableName(), new String[]{});

		return get(c);
	}

	/**
	 * Get items found by query.
	 */
	protected List<T> get(Cursor c) {

		// The cursor is read from its first row and then closed. An empty result gives an empty
		// list, never null.
		Log.d("Get objects", "Found " + c.getCount() + " record(s)");

		List<T> list;
		if (c.moveToFirst()) {

			list = new LinkedList<T>();
			do {
				T object = createObject(c);
				list.add(object);
			}while (c.moveToNext());

		}else {
			list = new LinkedList<T>();
		}
		c.close();

		return list;
	}

	@Override
	public List<T> find(String query, String... params) {
		Cursor c = database.getReadableDatabase()
				.rawQuery(query, params);

		return get(c);
	}


	/**
	 * Example: columns {a: INTEGER, b: TEXT} for bean X give "CREATE TABLE X ( _id INTEGER PRIMARY
	 * KEY AUTOINCREMENT, a INTEGER, b TEXT)".
	 */
	@Override
	public String buildCreateQuery() {
		StringBuilder query = new StringBuilder("CREATE TABLE " + getTableName() + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ");

		Map<String, ColumnType> columns = buildTableColumns();
		// The column order follows the map's key-set iteration, so with a HashMap it need not
		// match the order of the put calls.
		List<String> columnNames = new LinkedList<String>(columns.keySet());

		// A subclass must return at least one column, because the closing parenthesis is appended
		// only after the last column.
		for (int i = 0; i < columns.size(); i++) {
			String key = columnNames.get(i);
			query.append(key + " " + columns.get(key).name());
			if (i == columns.size() -1) {
				query.append(")");
			}else {
				query.append(", ");
			}
		}

		Log.d("Create Query", query.toString());
		return query.toString();

	}

	/**
	 * Build table and it's columns
	 */
	protected abstract Map<String, ColumnType> buildTableColumns();

	@Override
	public void delete(T object) {
		// The row is matched by the object's ID alone, and the other fields are not compared.
		int rowsAffected = database.getWritableDatabase().delete(getTableName(), "_id=?", new String[]{object.getId() + ""});
		Log.d("Delete object", "Delete row(s) affected " + rowsAffected);
	}

	@Override
	public Long save(T object) {
		Long l;
		// With a set ID the row is updated in place, and that ID is returned even when no row has
		// it, in which case nothing is written.
		if (object.getId() == null) {
			Log.w("Update object", "Updating object with null ID, inserting instead");
			l = insert(object);
		}else {
			int rowsAffected = database.getWritableDatabase().update(getTableName(), createCV(object), "_id=?", new String[]{object.getId() + ""});
			Log.d("Update object", "Update row(s) affected " + rowsAffected);
			l = object.getId();
		}
		return l;
	}

	private Long insert(T object) {

		// SQLiteDatabase.insert returns -1 on failure, and that value is passed straight back to
		// the caller. The new ID is not written back into the bean.
		long result = database.getWritableDatabase().insert(getTableName(), null, createCV(object));
		if (result == -1) {
			Log.e("Insert object", "Error inserting object");
		}else {
			Log.d("Insert object", "Object inserted successfully, ID: " + result);
		}

		return result;
	}

	/**
	 * Build column values for inserting or updating the object.
	 */
	protected abstract ContentValues createCV(T object);

	@Override
	public void clear() {
		Log.d("Clear table", getTableName());
		// A null where clause deletes every row but keeps the table.
		database.getWritableDatabase().delete(getTableName(), null, null);
	}

	protected String getTableName() {
		// For example, Answer.class gives table "Answer", matching the name used in CREATE TABLE.
		return type.getSimpleName();
	}

	/**
	 * Counts the rows by running the query and reading the cursor's row count, so the rows are
	 * fetched rather than counted in SQL.
	 */
	protected long count(String query, String... params) {
		Cursor c = database.getReadableDatabase().rawQuery(query, params);
		int count = c.getCount();
		c.close();
		return count;
	}

	@Override
	public long count() {
		return count("SELECT _id FROM " + getTableName());
	}
}
