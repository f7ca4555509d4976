/*
 * Binds one button in the test list: it is labelled with the test's group number, and a tap starts
 * an exam session for that group and opens the question screen.
 */
package com.zenvotec.droid.autoskola.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.activity.QuestionActivity;
import com.zenvotec.droid.autoskola.app.App;

public class TestListItemViewHolder extends RecyclerView.ViewHolder {

    private App app;
    private Activity activity;

    public TestListItemViewHolder(App app, Activity activity, View itemView) {
        super(itemView);
        this.app = app;
        this.activity = activity;
    }

    public void bind(final Integer group) {
        Button view = (Button) itemView;
        view.setText(app.getString(R.string.test) + " " + group);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is created before QuestionActivity starts; finishing this activity
                // takes the list off the back stack.
                app.createExamSession(group);
                Intent intent = new Intent(activity, QuestionActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

}
