/*
 * DAO for match-image-answer questions, offering only the generic operations.
 */
package com.zenvotec.droid.autoskola.db.dao;

import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;

public interface MatchImageAnswerQuestionDao extends BaseDao<MatchImageAnswerQuestion> {
}
