package com.zenvotec.droid.autoskola.db.dao;

import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;

import java.util.List;

/**
 * Both lookups are keyed by the owning question's ID; the second also takes a count.
 */
public interface ImageWithAnswerDao extends BaseDao<ImageWithAnswer> {

	/**
	 * Returns all images belonging to question
	 *
	 * @param questionId - question ID for which images should be returned
	 */
	List<ImageWithAnswer> findImages(Long questionId);

	/**
	 * Return images belonging to ID limiting the number to newImageCount
	 * number
	 *
	 * @param questionId    - question ID for which images should be returned
	 * @param newImageCount - limit number
	 */
	List<ImageWithAnswer> findImages(Long questionId, int newImageCount);

}
