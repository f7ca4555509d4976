/*
 * Feeds a RecyclerView with one row per image of a match-image question, binding each row through
 * ImageWithAnswerViewHolder together with the question's answers and ids. The wrapped question is
 * cast once in the constructor, so a Question that does not hold a MatchImageAnswerQuestion fails
 * there with a ClassCastException. A shared showCorrectAnswers flag goes to every bind, and
 * setShowCorrectAnswers changes it and asks for all rows to be rebound.
 */
package com.zenvotec.droid.autoskola.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;
import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.view.ImageWithAnswerViewHolder;

public class MatchImageAnswerAdapter extends RecyclerView.Adapter<ImageWithAnswerViewHolder> {

	private App app;
	private Question question;
	private MatchImageAnswerQuestion matchImageAnswerQuestion;

	private boolean showCorrectAnswers;

	public MatchImageAnswerAdapter(App app, Question question) {

		this.app = app;
		this.question = question;
		this.matchImageAnswerQuestion = (MatchImageAnswerQuestion) question.getQuestion();

	}

	@Override
	public ImageWithAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		LayoutInflater inflater = LayoutInflater.from(app);

		// Inflating against the parent with attachToRoot false lets the row take layout params
		// from the RecyclerView while leaving attachment to the RecyclerView.
		View view = inflater.inflate(R.layout.fragment_image_answer_match, parent, false);

		return new ImageWithAnswerViewHolder(view, app);

	}

	@Override
	public void onBindViewHolder(ImageWithAnswerViewHolder holder, int position) {

		ImageWithAnswer image = matchImageAnswerQuestion.getImages().get(position);

		// Every row gets the question's whole answer list, and the image id passed alongside is
		// what tells the rows apart.
		holder.bind(image, question.getAnswers(), question.getId(), image.getId(), showCorrectAnswers);

	}

	@Override
	public int getItemCount() {

		return matchImageAnswerQuestion.getImages().size();

	}

	public void setShowCorrectAnswers(boolean showCorrectAnswers) {

		this.showCorrectAnswers = showCorrectAnswers;

		// Rebinds every row, e.g. 4 images mark positions 0 to 3 as changed, so each holder is
		// bound again with the new flag.
		notifyItemRangeChanged(0, getItemCount());

	}

}
