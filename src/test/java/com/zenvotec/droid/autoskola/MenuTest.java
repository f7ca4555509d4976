/*
 * Checks the main menu screen by screen. Each mode button sets whether answers are checked before
 * it opens the sub menu. The continue button is shown only while a session runs, and the about
 * screen shows the school's contact text. Values set on the settings screen are read back by
 * PreferenceManager, including how the pass percentage is clamped and falls back to a default.
 */
package com.zenvotec.droid.autoskola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.view.View;

import com.zenvotec.droid.autoskola.activity.AboutActivity;
import com.zenvotec.droid.autoskola.activity.MainMenuActivity;
import com.zenvotec.droid.autoskola.activity.QuestionActivity;
import com.zenvotec.droid.autoskola.activity.SettingsActivity;
import com.zenvotec.droid.autoskola.activity.SubMenuActivity;
import com.zenvotec.droid.autoskola.host.Host;
import com.zenvotec.droid.autoskola.util.IntegerPreference;
import com.zenvotec.droid.autoskola.util.PreferenceManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class MenuTest extends Host {

    @Test
    public void menuButtonsSetTheModeAndOpenTheirScreens() throws Exception {
        Activity menu = mainMenu().get();

        // The exam button turns answer checking off and the learning button turns it on. Each sets
        // the mode before SubMenuActivity opens.
        click(menu, R.id.new_exam_button);
        assertFalse(app().getPreferenceManager().isAnswerCheckingEnabled());
        follow(menu, SubMenuActivity.class);
        click(menu, R.id.learning_mode_button);
        assertTrue(app().getPreferenceManager().isAnswerCheckingEnabled());
        follow(menu, SubMenuActivity.class);
        click(menu, R.id.settings_button);
        follow(menu, SettingsActivity.class);
        // Settings opens both from its button and from the options menu.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        follow(menu, SettingsActivity.class);
        click(menu, R.id.about_button);
        follow(menu, AboutActivity.class);
    }

    @Test
    public void continueIsShownOnlyWhileASessionRuns() throws Exception {
        ActivityController<MainMenuActivity> controller = mainMenu();
        Activity menu = controller.get();
        View continueExam = menu.findViewById(R.id.continue_exam_button);
        assertEquals(View.GONE, continueExam.getVisibility());

        openTest(menu, false, 1);
        // The menu is stopped and restarted so that its resume checks the session again, which the
        // continue button now shows.
        controller.pause().stop();
        controller.restart().resume();
        idle();
        assertEquals(View.VISIBLE, continueExam.getVisibility());
        click(menu, R.id.continue_exam_button);
        follow(menu, QuestionActivity.class);

        // After the session is closed, a plain pause and resume hides the button again. The check
        // therefore runs on every resume.
        app().closeExamSession();
        controller.pause().resume();
        assertEquals(View.GONE, continueExam.getVisibility());
    }

    @Test
    public void aboutShowsTheSchoolsContacts() throws Exception {
        Activity menu = mainMenu().get();
        click(menu, R.id.about_button);
        String about = texts(follow(menu, AboutActivity.class).get().getWindow().getDecorView());

        // The whole text is passed as the message, so a failure shows what the screen held.
        assertTrue(about, about.contains("driving-school.example"));
        assertTrue(about, about.contains("Sample Street 1"));
        assertTrue(about, about.contains("+000 00 000 001"));
        assertTrue(about, about.contains("contact@driving-school.example"));
    }

    @Test
    public void settingsAreReadBackByPreferenceManager() throws Exception {
        Activity menu = mainMenu().get();
        click(menu, R.id.settings_button);
        SettingsActivity settings = follow(menu, SettingsActivity.class).get();
        PreferenceManager prefs = app().getPreferenceManager();
        // The defaults are auto swipe on, 80 percent to pass and the signs shown as a list.
        assertTrue(prefs.isAutoSwipeOnAnswerEnabled());
        assertEquals(80, prefs.getPercentsToPass());
        assertFalse(prefs.isShowSignsInGridEnabled());

        ((CheckBoxPreference) settings.findPreference("mmi.ass.auto.swipe.on.answer")).setChecked(false);
        ((IntegerPreference) settings.findPreference("mmi.ass.percent.to.pass")).setText("65");
        ((CheckBoxPreference) settings.findPreference("mmi.ass.match.image.grid")).setChecked(true);

        // Changes made through the preference objects are read back at once. This holds only while
        // both sides use the same keys in the default shared preferences.
        assertFalse(prefs.isAutoSwipeOnAnswerEnabled());
        assertEquals(65, prefs.getPercentsToPass());
        assertTrue(prefs.isShowSignsInGridEnabled());
    }

    @Test
    public void percentToPassIsClampedAndFallsBackTo80() throws Exception {
        Activity menu = mainMenu().get();
        click(menu, R.id.settings_button);
        IntegerPreference percent = (IntegerPreference) follow(menu, SettingsActivity.class).get().findPreference("mmi.ass.percent.to.pass");

        // "150" is clamped to 100 and "-5" to 0. Text that is not a number gives 80 and also
        // resets the field's text to "80".
        percent.setText("150");
        assertEquals(100, app().getPreferenceManager().getPercentsToPass());
        percent.setText("-5");
        assertEquals(0, app().getPreferenceManager().getPercentsToPass());
        percent.setText("abc");
        assertEquals(80, app().getPreferenceManager().getPercentsToPass());
        assertEquals("80", percent.getText());
    }
}
