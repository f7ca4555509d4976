/*
 * Shows the questions of the running exam session in a MyViewPager and reacts to events on
 * App.EVENT_BUS. Creation refuses to proceed usefully without a started session, then registers on
 * the bus and builds the pager from a SectionsPagerAdapter. A PagerEvent moves the pager. The menu
 * items post a FillAnswerEvent, end the session, open the result list or open settings.
 * Registration in onCreate is paired with unregistering in onDestroy, and onResume closes the
 * screen once no session is running.
 */
package com.zenvotec.droid.autoskola.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.common.eventbus.Subscribe;
import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.adapter.SectionsPagerAdapter;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.event.FillAnswerEvent;
import com.zenvotec.droid.autoskola.event.PagerEvent;
import com.zenvotec.droid.autoskola.event.StatusBarUpdateEvent;
import com.zenvotec.droid.autoskola.util.MyViewPager;

public class QuestionActivity extends Activity {

    /**
     * Intent extra key holding an int page index to open at, read in initLayout.
     */
    public static final String EXTRA_POSITION = "position";

    /**
     * Set in initLayout and used later by handlePagerEvent, so events must not arrive before the
     * layout is built.
     */
    private MyViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        if(!getApp().isExamSessionAlreadyStarted()) {
            /* exam session is not started, close this activity */
            Log.w("QuestionActivity", "Exam session not started, close...");
            Toast.makeText(this, R.string.no_previous_exam, Toast.LENGTH_SHORT).show();
            // finish() does not return, so registration and layout setup below still run;
            // onDestroy later unregisters.
            finish();
        }

        // From here on, the @Subscribe methods of this activity receive events posted to the bus.
        App.EVENT_BUS.register(this);
        initLayout();
    }

    private void initLayout() {
        SectionsPagerAdapter  sectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager(), getApp());

        mViewPager = (MyViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(sectionsPagerAdapter);
        mViewPager.setPreferenceManager(getApp().getPreferenceManager());

        /* check if we received intent with question page position, for example from result activity */
        if(getIntent().hasExtra(EXTRA_POSITION)) {
            int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
            // The true argument scrolls smoothly to the requested page instead of jumping.
            mViewPager.setCurrentItem(position, true);
        }
    }

   @Subscribe
    public void handleStatusBarUpdateEvent(StatusBarUpdateEvent event) {
    }

    @Subscribe
    public void handlePagerEvent(PagerEvent event) {
        // Moves the pager to the page index carried by the event, using the pager's default
        // scrolling.
        mViewPager.setCurrentItem(event.getMoveToPage());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.question, menu);

        // The item shows in learning mode or once the exam is finished. For example, exam mode
        // with the exam still running hides it.
        boolean showFillAnswer = getApp().getPreferenceManager().isAnswerCheckingEnabled() || getApp().getPreferenceManager().isExamFinished();

        MenuItem item = menu.findItem(R.id.action_fill_answer);
        item.setVisible(showFillAnswer);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the settings branch sets this to true; the other handled items leave it false and
        // still fall through to super.
        boolean result = false;
        // Handle item selection
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement

        if (id == R.id.action_settings) {
            Intent setting = new Intent(this, SettingsActivity.class);
            startActivity(setting);
            result = true;
        }

        if(id == R.id.action_fill_answer) {
            App.EVENT_BUS.post(new FillAnswerEvent());
        }

        if (id == R.id.action_finish_exam) {
            // The session is ended with this activity as the context argument, then this screen
            // closes.
            getApp().endExamSession(this);
            finish();
        }

        if(id == R.id.action_see_questions) {
            Intent intent = new Intent(this, ResultActivity.class);
            startActivity(intent);
        }

        // Short-circuit: super is not called when the settings branch has already set result.
        return result || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume because ResultActivity's buttons call endExamSession or
        // closeExamSession while this screen may still be below it.
        if(!getApp().isExamSessionAlreadyStarted()) finish();
    }

    private App getApp() {
        return (App) getApplication();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity gets no more events.
        App.EVENT_BUS.unregister(this);
    }
}
