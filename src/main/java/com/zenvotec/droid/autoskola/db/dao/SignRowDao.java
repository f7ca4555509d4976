/*
 * Sign-row DAO that adds lookup of all rows of a question, or of one row by index.
 */
package com.zenvotec.droid.autoskola.db.dao;

import com.zenvotec.droid.autoskola.bean.SignRow;

import java.util.List;

public interface SignRowDao extends BaseDao<SignRow> {
	public List<SignRow> findRows(Long questionId);

	SignRow findRow(Long questionId, int rowIndex);
}
