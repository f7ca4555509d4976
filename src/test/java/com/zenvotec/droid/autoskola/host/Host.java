package com.zenvotec.droid.autoskola.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.activity.MainMenuActivity;
import com.zenvotec.droid.autoskola.activity.QuestionActivity;
import com.zenvotec.droid.autoskola.activity.SubMenuActivity;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.db.Database;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Drives the app under Robolectric as a user would: the launcher activity from the manifest, then
 * each screen that the previous one starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    /**
     * Database keeps its DAOs for the life of the process, bound to the first App; every test
     * gets a new App, so each starts from an empty map. The app keeps its database open for the
     * life of the process: the host's warnings of it are turned off.
     */
    @Before
    public void freshDaos() throws Exception {
        CloseGuard.setReporter((message, allocationSite) -> { });
        Field daos = Database.class.getDeclaredField("daos");
        daos.setAccessible(true);
        ((Map<?, ?>) daos.get(null)).clear();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the manifest's launcher activity. */
    protected static ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Waits until the splash screen offers to continue. */
    protected static void awaitLoaded(Activity splash) throws InterruptedException {
        TextView text = splash.findViewById(R.id.splash_loading_progress);
        String done = splash.getString(R.string.loading_complete_touch_to_continue);
        for (int i = 0; i < 1000 && !done.contentEquals(text.getText()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(done, text.getText().toString());
    }

    /** Creates the activity that the given one started last, checking its class. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return controller;
    }

    /** Launches the app, waits for the load and touches through to the main menu. */
    protected static ActivityController<MainMenuActivity> mainMenu() throws Exception {
        Activity splash = launch().get();
        awaitLoaded(splash);
        click(splash, R.id.splash_root);
        return follow(splash, MainMenuActivity.class);
    }

    /** From the main menu: new exam (or learning mode), then "Test <group>". */
    protected static Activity openTest(Activity menu, boolean learning, int group) {
        click(menu, learning ? R.id.learning_mode_button : R.id.new_exam_button);
        Activity tests = follow(menu, SubMenuActivity.class).get();
        ((RecyclerView) tests.findViewById(R.id.test_list)).getChildAt(group - 1).performClick();
        idle();
        return follow(tests, QuestionActivity.class).get();
    }

    /** Back on the main menu, continues the exam on a new question screen. */
    protected static Activity continueExam(ActivityController<MainMenuActivity> menu) {
        menu.pause().resume();
        click(menu.get(), R.id.continue_exam_button);
        return follow(menu.get(), QuestionActivity.class).get();
    }

    /** The fragment of the question page at this position. */
    protected static Fragment pageFragment(Activity questions, int position) {
        for (Fragment fragment : questions.getFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("position", -1) == position) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The view of the question page at this position. */
    protected static View page(Activity questions, int position) {
        return pageFragment(questions, position).getView();
    }

    /** The radio choice at this index on a single-choice page. */
    protected static RadioButton choice(View page, int index) {
        return (RadioButton) ((RadioGroup) page.findViewById(R.id.answersRadioGroup)).getChildAt(index);
    }

    protected static void showPage(Activity questions, int position) {
        ((ViewPager) questions.findViewById(R.id.pager)).setCurrentItem(position);
        idle();
    }

    /** The colour that the view's background shows. */
    protected static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The texts on screen, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
