/*
 * Shows one menu-button row per exam group number that QuestionDao reports, binding each number to
 * a TestListItemViewHolder built with the app and activity. The group list is read once in the
 * constructor, so groups added later appear only in a newly created adapter.
 */
package com.zenvotec.droid.autoskola.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;
import com.zenvotec.droid.autoskola.view.TestListItemViewHolder;

import java.util.List;

public class TestListAdapter extends RecyclerView.Adapter<TestListItemViewHolder> {

	private App app;
	private Activity activity;

	private List<Integer> tests;

	public TestListAdapter(App app, Activity activity) {

		this.app = app;
		this.activity = activity;

		tests = Database.getDao(app, QuestionDao.class).getAllExamGroups();

	}

	@Override
	public TestListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.button_menu, parent, false);

		return new TestListItemViewHolder(app, activity, itemView);

	}

	@Override
	public void onBindViewHolder(TestListItemViewHolder holder, int position) {

		// The holder receives the group number stored at that index, not the index itself.
		holder.bind(tests.get(position));

	}

	@Override
	public int getItemCount() {

		return tests.size();

	}

}
