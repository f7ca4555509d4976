/*
 * DAO for multiple-entry questions, offering only the generic operations.
 */
package com.zenvotec.droid.autoskola.db.dao;

import com.zenvotec.droid.autoskola.bean.MultipleEntryQuestion;

public interface MultipleEntryQuestionDao extends BaseDao<MultipleEntryQuestion> {
}
