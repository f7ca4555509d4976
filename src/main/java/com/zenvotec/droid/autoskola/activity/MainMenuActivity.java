/*
 * Routes the user from the main menu to the exam, learning, settings and about screens. New exam
 * and learning mode differ only in the answer-checking flag they store through the App's
 * preference manager. Both then go through openSubmenu, which closes any running exam session
 * before opening the sub menu. Continue skips that step and reopens the question screen directly.
 * Its button's visibility is recomputed on every resume from the App's session state. The settings
 * item in the options menu leads to the same screen as the settings button.
 */
package com.zenvotec.droid.autoskola.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.app.App;

public class MainMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // Listeners are attached once here; only the continue button's visibility changes later,
        // in onResume.
        initButtons();
    }

    /**
     * The continue button is shown only while an exam session runs, decided each time the menu
     * shows, also on return from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.continue_exam_button).setVisibility(getApp().isExamSessionAlreadyStarted() ? View.VISIBLE : View.GONE);
    }

    private void initButtons() {

        Button continueExam;
        Button startExam;
        Button learningMode;
        Button settings;
        Button about;

        // Each cast assumes the view with that id in activity_main_menu is a Button; otherwise it
        // throws ClassCastException.
        continueExam = (Button) findViewById(R.id.continue_exam_button);
        startExam = (Button) findViewById(R.id.new_exam_button);
        learningMode = (Button) findViewById(R.id.learning_mode_button);
        settings = (Button) findViewById(R.id.settings_button);
        about = (Button) findViewById(R.id.about_button);

        continueExam.setOnClickListener(continueExamButtonListener());
        startExam.setOnClickListener(startExamButtonListener());
        learningMode.setOnClickListener(learningModeButtonListener());
        settings.setOnClickListener(settingsButtonListener());
        about.setOnClickListener(aboutButtonListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // True marks the settings item as handled here; any other id is passed to the framework
        // default, which decides the return value.
        boolean result;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            startSettingsActivity();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private View.OnClickListener continueExamButtonListener() {
        return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startQuestionActivity();
                    }
                };
    }

    private View.OnClickListener startExamButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False stores exam mode. QuestionActivity later reads this flag to decide whether
                // the fill-answer menu item is shown.
                getApp().getPreferenceManager().setAnswerCheckingEnabled(false);
                openSubmenu();
            }
        };
    }

    private View.OnClickListener learningModeButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True stores learning mode, so QuestionActivity shows the fill-answer item even
                // before the exam is finished.
                getApp().getPreferenceManager().setAnswerCheckingEnabled(true);
                openSubmenu();
            }
        };
    }

    private View.OnClickListener settingsButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSettingsActivity();
            }
        };
    }

    private View.OnClickListener aboutButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent about = new Intent(MainMenuActivity.this, AboutActivity.class);
                startActivity(about);
            }
        };
    }

    private App getApp() {
        // The cast assumes the application object is an App; otherwise it throws
        // ClassCastException.
        return (App) getApplication();
    }

    /**
     * No session check here; QuestionActivity itself shows a toast and finishes when no session
     * has been started.
     */
    private void startQuestionActivity() {
        Intent intent = new Intent(this, QuestionActivity.class);
        startActivity(intent);
    }

    private void startSettingsActivity() {
        Intent setting = new Intent(this, SettingsActivity.class);
        startActivity(setting);
    }

    private void openSubmenu() {
        // A running session is closed first so a new mode choice does not continue it; the sub
        // menu opens in both cases.
        if(getApp().isExamSessionAlreadyStarted()) {
            getApp().closeExamSession();
        }

        startSubMenuActivity();
    }

    private void startSubMenuActivity() {
        Intent intent = new Intent(this, SubMenuActivity.class);
        startActivity(intent);
    }
}
