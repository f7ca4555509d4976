/*
 * Question DAO that adds lookup by a list of IDs and exam-group queries returning IDs or group
 * numbers.
 */
package com.zenvotec.droid.autoskola.db.dao;

import com.zenvotec.droid.autoskola.bean.Question;

import java.util.List;

public interface QuestionDao extends BaseDao<Question> {

	List<Question> find(List<Long> ids);

	List<Long> getExamGroup(Integer examGroup);

	List<Long> createExamQuestionIds(int count);

	List<Integer> getAllExamGroups();
}
