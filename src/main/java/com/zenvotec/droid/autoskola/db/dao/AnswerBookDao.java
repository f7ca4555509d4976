/*
 * Declares lookups and saves of recorded answers, keyed by question ID and optionally an item ID,
 * with default-item shortcuts and a call to close the session.
 */
package com.zenvotec.droid.autoskola.db.dao;

import com.zenvotec.droid.autoskola.bean.AnswerBook;

import java.util.List;

public interface AnswerBookDao extends BaseDao<AnswerBook> {

	AnswerBook findForQuestion(Long questionId, Long itemId);

	List<AnswerBook> findForQuestion(Long questionId);

	AnswerBook findForQuestionDefaultItem(Long questionId);

	long saveAnswer(Long answerId, Long questionId, Long itemId);

	long saveAnswerDefaultItem(Long answerId, Long questionId);

	void closeExamSession();
}
