/*
 * Lists the current session's questions through a ResultListArrayAdapter and changes its controls
 * depending on whether the exam is finished. For a finished exam it shows the points bar, turns
 * the button into a close button that calls closeExamSession, and shows a ResultDialog with the
 * totals. For an unfinished exam it hides the bar, and the button calls endExamSession instead.
 * Both buttons call finish() before the session call.
 */
package com.zenvotec.droid.autoskola.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.adapter.ResultListArrayAdapter;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.dialog.ResultDialog;

public class ResultActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initLayout();
    }

    private void initLayout() {
        ListView resultList = (ListView) findViewById(R.id.result_list);
        // The adapter takes both the App and this activity; the list rows come from it.
        ArrayAdapter<Question> adapter = new ResultListArrayAdapter(getApp(), this);
        resultList.setAdapter(adapter);

        TextView totalLabel = (TextView) findViewById(R.id.total_status_info);
        RelativeLayout totalStatusBar = (RelativeLayout) findViewById(R.id.total_status_bar);
        Button completeExam = (Button) findViewById(R.id.button_complete_exam);

        if(getApp().getPreferenceManager().isExamFinished()) {
            int totalPoints = getApp().getPointsTotalForCurrentSession();
            int acquiredPoints = getApp().getPointsAcquiredForCurrentSession();

            totalStatusBar.setVisibility(View.VISIBLE);
            // For example, 17 acquired of 20 total gives the points string followed by " 17/20".
            totalLabel.setText(getString(R.string.points) + " " + acquiredPoints + "/" + totalPoints);
            completeExam.setOnClickListener(createCloseExamButtonListener());
            // The label changes only in the finished case; otherwise the button keeps the text
            // from the layout.
            completeExam.setText(R.string.close);

            // Called from onCreate, so the dialog appears each time this activity is created while
            // the exam is finished, unless the one shown before was restored with it.
            if (getFragmentManager().findFragmentByTag("results-dialog") == null) {
                showResultDialog(totalPoints, acquiredPoints);
            }
        } else {
            totalStatusBar.setVisibility(View.GONE);
            completeExam.setOnClickListener(createFinishExamButtonListener());
        }
    }

    /**
     * The points travel in a Bundle of fragment arguments, so a recreated dialog still has them.
     */
    private void showResultDialog(int total, int acquired) {
        ResultDialog dialog = new ResultDialog();
        Bundle args = new Bundle();
        args.putInt(ResultDialog.ARG_POINTS_TOTAL, total);
        args.putInt(ResultDialog.ARG_POINTS_ACQUIRED, acquired);
        dialog.setArguments(args);
        // The tag must match the one looked up in initLayout, or a restored dialog would not be
        // found and a second one would open.
        dialog.show(getFragmentManager(), "results-dialog");
    }

    private View.OnClickListener createFinishExamButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules closing, so endExamSession still runs with this activity
                // as its context argument.
                finish();
                getApp().endExamSession(ResultActivity.this);
            }
        };
    }

    private View.OnClickListener createCloseExamButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Closes the finished session through closeExamSession rather than ending it
                // again.
                getApp().closeExamSession();
            }
        };
    }

    private App getApp() {
        return (App) getApplication();
    }
}
