package com.zenvotec.droid.autoskola.db.dao;

import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;

import java.util.List;

/**
 * Both lookups are keyed by the owning question's ID; the second also takes a row.
 */
public interface ImageWithAnswerDao extends BaseDao<ImageWithAnswer> {

	/**
	 * Returns all images belonging to question
	 *
	 * @param questionId - question ID for which images should be returned
	 */
	List<ImageWithAnswer> findImages(Long questionId);

	/**
	 * Return images belonging to ID that lie in the given row
	 *
	 * @param questionId    - question ID for which images should be returned
	 * @param row           - row number of the images
	 */
	List<ImageWithAnswer> findImages(Long questionId, int row);

}
