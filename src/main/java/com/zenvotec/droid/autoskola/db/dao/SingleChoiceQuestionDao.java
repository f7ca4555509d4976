/*
 * DAO for single-choice questions, offering only the generic operations.
 */
package com.zenvotec.droid.autoskola.db.dao;

import com.zenvotec.droid.autoskola.bean.SingleChoiceQuestion;

public interface SingleChoiceQuestionDao extends BaseDao<SingleChoiceQuestion>{
}
