package com.zenvotec.droid.autoskola.db.dao;

import java.util.List;

/**
 * Basic Dao implementation create, delete, update, read for all supported types.
 */
public interface BaseDao<T> {

	/**
	 * Find object by id
	 */
	T findOne(Long id);

	/**
	 * Get all items found.
	 */
	List<T> findAll();

	/**
	 * Return list of items found.
	 */
	List<T> find(String query, String... params);

	/**
	 * Save object, must be not null.
	 * If ID of object is set, then it will be updated (not inserted) and ID of
	 * updated object would be returned, else object would be inserted and new
	 * ID will be returned.
	 */
	Long save(T object);

	/**
	 * Delete object from DB.
	 */
	void delete(T object);

	/**
	 * Delete all items.
	 */
	void clear();

	/**
	 * Create query to create current table
	 */
	String buildCreateQuery();

	/**
	 * Count items in table.
	 */
	public long count();
}
