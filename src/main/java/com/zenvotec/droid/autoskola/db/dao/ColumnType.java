package com.zenvotec.droid.autoskola.db.dao;

/**
 * SQLite column types used when building table queries.
 */
public enum ColumnType {

	/**
	 * name() is written verbatim into CREATE TABLE, so every constant must be a valid SQLite type
	 * name.
	 */
	INTEGER,
	TEXT,
	NULL,
	REAL,
	BLOB

}
