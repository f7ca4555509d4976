/*
 * Drives exam scoring from start to finish through the activities. Answers are given on the
 * question pages, or written straight into AnswerBookDao, and then the result list, the result
 * dialog and the main menu are checked. answerMixed and the direct writes in the pass-threshold
 * test build the same mix, worth 8 of 12 points. The tests share state through app(), the default
 * shared preferences and the database. The threshold test shows that the pass decision uses the
 * unrounded percentage while the dialog shows it rounded.
 */
package com.zenvotec.droid.autoskola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvotec.droid.autoskola.activity.MainMenuActivity;
import com.zenvotec.droid.autoskola.activity.QuestionActivity;
import com.zenvotec.droid.autoskola.activity.ResultActivity;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;
import com.zenvotec.droid.autoskola.dialog.ResultDialog;
import com.zenvotec.droid.autoskola.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class ExamResultTest extends Host {

    /**
     * These are the correct texts for the match question's images, in image order. Index i is
     * paired with image i, both when a spinner entry is picked by text and when an AnswerBook is
     * saved for getImages().get(i), so the order must follow the bank's image order.
     */
    private static final String[] SIGNS = {"No entry", "Danger", "Stop", "Parking", "Main road", "Give way"};

    /**
     * Clicks option index on the page at position. It then calls idle so that the work the click
     * posts (storing the answer, swiping on) has run before the caller asserts.
     */
    private static void pickChoice(Activity questions, int position, int index) {
        choice(page(questions, position), index).performClick();
        idle();
    }

    /**
     * Builds the row anew from the adapter with no recycled view and joins its texts. Newlines
     * become '|' so that a two-line row compares as one string, e.g. "Question 1: |Answered|".
     */
    private static String row(ListView list, int index) {
        return texts(list.getAdapter().getView(index, null, list)).replace('\n', '|');
    }

    /** Page 0 right, page 1 wrong, page 2 unanswered, the signs' row right: 8 of 12 points. */
    private static void answerMixed(Activity questions) {
        // Option 0 is the right pick on page 0 and a wrong one on page 1. With page 0 worth 2 and
        // the signs row worth 6, the sum is 2 + 0 + 0 + 6 = 8. The total of 12 leaves 4 points for
        // pages 1 and 2 together.
        pickChoice(questions, 0, 0);
        pickChoice(questions, 1, 0);
        // Shows page 3 first so that its rows exist before the list is read.
        showPage(questions, 3);
        RecyclerView rows = page(questions, 3).findViewById(R.id.list_view);
        for (int i = 0; i < SIGNS.length; i++) {
            // findViewByPosition returns null for a row that is not laid out, so this loop needs
            // all six rows on screen.
            Spinner spinner = rows.getLayoutManager().findViewByPosition(i).findViewById(R.id.spinner_answer);
            // Searches the entries by text, so the loop does not depend on the order of the
            // spinner's entries.
            for (int a = 0; a < spinner.getCount(); a++) {
                if (spinner.getItemAtPosition(a).toString().equals(SIGNS[i])) {
                    spinner.setSelection(a);
                }
            }
            // Lets each selection's listener store its pick before the next row is changed.
            idle();
        }
    }

    @Test
    public void overviewListsAnsweredQuestionsAndOpensOne() throws Exception {
        Activity questions = openTest(mainMenu().get(), false, 1);
        pickChoice(questions, 0, 1);

        shadowOf(questions).clickMenuItem(R.id.action_see_questions);
        Activity overview = follow(questions, ResultActivity.class).get();
        ListView list = overview.findViewById(R.id.result_list);
        // There are four rows, one for each question in group 1. A list opened before finishing
        // shows only Answered or Unanswered, and the totals bar stays hidden.
        assertEquals(4, list.getCount());
        assertEquals("Question 1: |Answered|", row(list, 0));
        assertEquals("Question 2: |Unanswered|", row(list, 1));
        assertEquals(View.GONE, overview.findViewById(R.id.total_status_bar).getVisibility());

        // The child index equals the adapter position here only because the list is scrolled to
        // the top. The pager of the reopened activity must land on that same position, 2.
        list.getChildAt(2).performClick();
        assertTrue(overview.isFinishing());
        Activity opened = follow(overview, QuestionActivity.class).get();
        assertEquals(2, ((ViewPager) opened.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void finishGradesTheExamAndCloseEndsTheSession() throws Exception {
        // The grid setting is committed before the menu is built, so the signs page uses a grid.
        // answerMixed reaches the rows through the layout manager either way.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("mmi.ass.match.image.grid", true).commit();
        ActivityController<MainMenuActivity> menu = mainMenu();
        Activity questions = openTest(menu.get(), false, 1);
        answerMixed(questions);

        shadowOf(questions).clickMenuItem(R.id.action_finish_exam);
        assertTrue(questions.isFinishing());
        Activity result = follow(questions, ResultActivity.class).get();

        // These are the 8 of 12 points traced in answerMixed, with each row showing its own
        // points.
        assertEquals("Points 8/12", ((TextView) result.findViewById(R.id.total_status_info)).getText().toString());
        ListView list = result.findViewById(R.id.result_list);
        assertEquals("Question 1: Correct answer|Points: 2|", row(list, 0));
        assertEquals("Question 2: Incorrect answer|Points: 0|", row(list, 1));
        assertEquals("Question 3: Unanswered|Points: 0|", row(list, 2));
        assertEquals("Question 4: Correct answer|Points: 6|", row(list, 3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exam failed", ((TextView) dialog.findViewById(R.id.result_text)).getText().toString());
        // 8/12 is 66.67%, shown as 67%. It is below the default pass mark of 80, so the exam
        // fails.
        assertEquals("Success: 67%", ((TextView) dialog.findViewById(R.id.success_percentage)).getText().toString());

        // A question screen opened after finishing shows the stored answers locked. The choice on
        // page 1 can no longer be changed.
        Activity review = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        idle();
        assertFalse(choice(page(review, 1), 1).isEnabled());

        // Completing ends the session and deletes every AnswerBook. The menu's resume then hides
        // the continue button.
        click(result, R.id.button_complete_exam);
        assertTrue(result.isFinishing());
        assertFalse(app().isExamSessionAlreadyStarted());
        assertTrue(Database.getDao(app(), AnswerBookDao.class).findAll().isEmpty());
        menu.pause().resume();
        assertEquals(View.GONE, menu.get().findViewById(R.id.continue_exam_button).getVisibility());
    }

    @Test
    public void mixedAnswersPassOnlyFromTheUnroundedPercentage() throws Exception {
        // The menu is built only for its setup. The session is then created for group 1 directly,
        // with no screen driven.
        mainMenu();
        app().createExamSession(1);
        List<Long> ids = app().getCurrentExamQuestionIds();
        AnswerBookDao answers = Database.getDao(app(), AnswerBookDao.class);
        QuestionDao questions = Database.getDao(app(), QuestionDao.class);
        // This saves the right option for question 0 and option 0 for question 1, which is wrong.
        // Question 2 is left with no entry, which is the same mix as answerMixed.
        answers.saveAnswerDefaultItem(questions.findOne(ids.get(0)).getCorrectAnswer().getId(), ids.get(0));
        answers.saveAnswerDefaultItem(questions.findOne(ids.get(1)).getAnswers().get(0).getId(), ids.get(1));
        Question signs = questions.findOne(ids.get(3));
        // The match question keeps one AnswerBook per image, keyed by the image id in itemId. Six
        // right texts make the row worth 6.
        for (int i = 0; i < SIGNS.length; i++) {
            AnswerBook pick = new AnswerBook(null);
            pick.setQuestionId(signs.getId());
            pick.setItemId(((MatchImageAnswerQuestion) signs.getQuestion()).getImages().get(i).getId());
            pick.setAnswerText(SIGNS[i]);
            answers.save(pick);
        }
        assertEquals(12, app().getPointsTotalForCurrentSession());
        assertEquals(8, app().getPointsAcquiredForCurrentSession());
        // Puts the session in the finished state before ResultActivity is built directly, without
        // going through the question screen.
        app().getPreferenceManager().setExamFinished(true);

        // 66.67 >= 66, so the exam passes at 66.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("mmi.ass.percent.to.pass", "66").commit();
        Robolectric.buildActivity(ResultActivity.class).setup();
        idle();
        assertEquals("Exam passed", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_text)).getText().toString());

        // At 67 the exam fails although the dialog also reads 67%. The comparison uses 66.67, not
        // the rounded figure.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("mmi.ass.percent.to.pass", "67").commit();
        ActivityController<ResultActivity> result = Robolectric.buildActivity(ResultActivity.class).setup();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exam failed", ((TextView) dialog.findViewById(R.id.result_text)).getText().toString());
        assertEquals("Success: 67%", ((TextView) dialog.findViewById(R.id.success_percentage)).getText().toString());

        // Re-creating the activity must leave exactly one ResultDialog, not a restored one plus a
        // new one.
        result.recreate();
        idle();
        assertEquals(1, result.get().getFragmentManager().getFragments().stream().filter(f -> f instanceof ResultDialog).count());
    }

    @Test
    public void continueRestoresTheSessionAndItsAnswers() throws Exception {
        ActivityController<MainMenuActivity> menu = mainMenu();
        // Uses group 2 and then leaves with back. The session keeps running, so continueExam
        // restores the same id list and the checked option.
        Activity questions = openTest(menu.get(), false, 2);
        List<Long> session = app().getCurrentExamQuestionIds();
        pickChoice(questions, 0, 1);
        questions.onBackPressed();
        Activity again = continueExam(menu);

        assertEquals(session, app().getPreferenceManager().getCurrentSessionQuestions());
        RadioButton picked = choice(page(again, 0), 1);
        assertTrue(picked.isChecked());
        assertEquals("Whenever the vehicle is driven.", picked.getText().toString());
    }
}
