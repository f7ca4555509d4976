/*
 * Adds a lookup of all answers stored for one question.
 */
package com.zenvotec.droid.autoskola.db.dao;

import com.zenvotec.droid.autoskola.bean.Answer;

import java.util.List;

public interface AnswerDao extends BaseDao<Answer> {

	List<Answer> findForQuestion(Long questionId);
}
