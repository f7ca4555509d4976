/*
 * Exercises the answer pages of a group 1 session: single choice in exam and learning mode, the
 * multiple-entry letter pad, the match-image rows in list and grid, and the fill-answer menu
 * action. Answers are checked both in the views and in AnswerBookDao. continueExam reopens the
 * session to check what is restored. Page order is single choice, single choice, multiple entry,
 * match image.
 */
package com.zenvotec.droid.autoskola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvotec.droid.autoskola.activity.MainMenuActivity;
import com.zenvotec.droid.autoskola.bean.AnswerBook;
import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;
import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerBookDao;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;
import com.zenvotec.droid.autoskola.fragment.MatchImageAnswerQuestionFragment;
import com.zenvotec.droid.autoskola.host.Host;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

public class QuestionsTest extends Host {

    /**
     * Loads the question at this position of the current session's id list.
     */
    private static Question question(int position) {
        return Database.getDao(app(), QuestionDao.class).findOne(app().getCurrentExamQuestionIds().get(position));
    }

    /**
     * Returns the default-item AnswerBook of the question at this position. It is the record the
     * single-choice and multiple-entry pages write.
     */
    private static AnswerBook stored(int position) {
        return Database.getDao(app(), AnswerBookDao.class).findForQuestionDefaultItem(question(position).getId());
    }

    @Test
    public void singleChoiceInExamStoresThePickAndSwipesOn() throws Exception {
        Activity questions = openTest(mainMenu().get(), false, 1);
        View page = page(questions, 0);
        assertEquals(3, ((RadioGroup) page.findViewById(R.id.answersRadioGroup)).getChildCount());
        assertEquals("The vehicle coming from the left.", choice(page, 1).getText().toString());

        // In exam mode the pick is stored as option 1's answer id, and the pager moves on to page
        // 1.
        choice(page, 1).performClick();
        idle();

        assertEquals(question(0).getAnswers().get(1).getId(), stored(0).getAnswerId());
        assertEquals(1, ((ViewPager) questions.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void singleChoiceInLearningModeIsMarkedAtOnceAndLocked() throws Exception {
        ActivityController<MainMenuActivity> menu = mainMenu();
        Activity questions = openTest(menu.get(), true, 1);
        View page = page(questions, 0);

        choice(page, 1).performClick();
        idle();

        // In learning mode the wrong pick is coloured as incorrect, the right option 0 as correct,
        // and the pager stays on page 0.
        assertEquals(questions.getColor(R.color.answer_incorrect), background(choice(page, 1)));
        assertEquals(questions.getColor(R.color.answer_correct), background(choice(page, 0)));
        assertEquals(0, ((ViewPager) questions.findViewById(R.id.pager)).getCurrentItem());

        // After continuing, the pick is still checked and both options are disabled, so a marked
        // answer cannot be changed.
        View again = page(continueExam(menu), 0);
        assertTrue(choice(again, 1).isChecked());
        assertFalse(choice(again, 0).isEnabled());
        assertFalse(choice(again, 1).isEnabled());
    }

    @Test
    public void multipleEntryAppendsEachLetterOnceClearsAndIsRestored() throws Exception {
        ActivityController<MainMenuActivity> menu = mainMenu();
        Activity questions = openTest(menu.get(), false, 1);
        showPage(questions, 2);
        View page = page(questions, 2);
        TextView answer = page.findViewById(R.id.answer_text);

        // Letters 2, 1 and 3 append "BAC". A used letter is disabled so that it can appear only
        // once, and each click stores the text so far.
        page.findViewById(R.id.answer2).performClick();
        page.findViewById(R.id.answer1).performClick();
        page.findViewById(R.id.answer3).performClick();
        assertEquals("BAC", answer.getText().toString());
        assertFalse(page.findViewById(R.id.answer2).isEnabled());
        assertEquals("BAC", stored(2).getAnswerText());

        // Clear empties the text, enables the letters again and stores an empty answer.
        page.findViewById(R.id.clear_answer).performClick();
        assertEquals("", answer.getText().toString());
        assertTrue(page.findViewById(R.id.answer2).isEnabled());
        assertEquals("", stored(2).getAnswerText());

        // Letter 4 alone gives "D". When the page is restored, only that letter is disabled.
        page.findViewById(R.id.answer4).performClick();
        Activity again = continueExam(menu);
        showPage(again, 2);
        View restored = page(again, 2);
        assertEquals("D", ((TextView) restored.findViewById(R.id.answer_text)).getText().toString());
        assertFalse(restored.findViewById(R.id.answer4).isEnabled());
        assertTrue(restored.findViewById(R.id.answer1).isEnabled());
    }

    @Test
    public void matchImageStoresEachPickPerImageInListOrGrid() throws Exception {
        ActivityController<MainMenuActivity> menu = mainMenu();
        Activity questions = openTest(menu.get(), true, 1);
        showPage(questions, 3);
        RecyclerView rows = page(questions, 3).findViewById(R.id.list_view);
        // Without the grid setting the rows are a plain list, one per image.
        assertFalse(rows.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(6, rows.getAdapter().getItemCount());
        AnswerBookDao answers = Database.getDao(app(), AnswerBookDao.class);
        // Before any spinner changes, nothing is stored and the page does not count as answered.
        assertTrue(answers.findForQuestion(question(3).getId()).isEmpty());
        MatchImageAnswerQuestionFragment fragment = (MatchImageAnswerQuestionFragment) pageFragment(questions, 3);
        assertFalse(fragment.isAnswered());

        ImageWithAnswer stop = ((MatchImageAnswerQuestion) question(3).getQuestion()).getImages().get(2);
        View row = rows.getLayoutManager().findViewByPosition(2);
        Spinner spinner = row.findViewById(R.id.spinner_answer);
        // As the next assertions check, position 6 stores "Stop" for image 2.
        spinner.setSelection(6);
        idle();

        // The pick is looked up by question id plus image id, one AnswerBook per image.
        AnswerBook pick = answers.findForQuestion(question(3).getId(), stop.getId());
        assertEquals("Stop", pick.getAnswerText());
        TextView shown = row.findViewById(R.id.answer_text);
        assertEquals("Stop", shown.getText().toString());
        // In learning mode the shown answer is coloured at once, and one pick is enough for
        // isAnswered.
        assertEquals(questions.getColor(R.color.answer_correct), background(shown));
        assertTrue(fragment.isAnswered());

        // Fill answer shows the correct answer on row 0, which is unanswered. Binding the same
        // holder to row 2, which is already right, hides it again, so each bind resets the row
        // rather than keeping a recycled row's state.
        shadowOf(questions).clickMenuItem(R.id.action_fill_answer);
        idle();
        RecyclerView.ViewHolder recycled = rows.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.correct_answer).getVisibility());
        rows.getAdapter().bindViewHolder(recycled, 2);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.correct_answer).getVisibility());
        // Binding a holder to row 4 must not store a pick, so one AnswerBook remains.
        rows.getAdapter().bindViewHolder(recycled, 4);
        idle();
        assertEquals(1, answers.findForQuestion(question(3).getId()).size());

        // With the grid setting on, the reopened page uses a GridLayoutManager and restores the
        // stored spinner position.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("mmi.ass.match.image.grid", true).commit();
        Activity again = continueExam(menu);
        showPage(again, 3);
        RecyclerView grid = page(again, 3).findViewById(R.id.list_view);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        Spinner restored = grid.getLayoutManager().findViewByPosition(2).findViewById(R.id.spinner_answer);
        assertEquals(6, restored.getSelectedItemPosition());
    }

    /**
     * Builds a fresh menu, lets the activity fill it, and reports whether the fill-answer item is
     * visible.
     */
    private static boolean fillAnswerShown(Activity questions) {
        RoboMenu menu = new RoboMenu(questions);
        questions.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_fill_answer).isVisible();
    }

    @Test
    public void fillAnswerMarksOnlyThePageOnScreen() throws Exception {
        ActivityController<MainMenuActivity> menu = mainMenu();
        Activity exam = openTest(menu.get(), false, 1);
        // Fill answer is hidden in exam mode.
        assertFalse(fillAnswerShown(exam));

        // A slide position of 1 is stored before opening in learning mode. The assertions below
        // show that page 0 is marked anyway and page 1 is not.
        app().getPreferenceManager().setCurrentSlidePosition(1);
        Activity questions = openTest(menu.get(), true, 1);
        assertTrue(fillAnswerShown(questions));

        shadowOf(questions).clickMenuItem(R.id.action_fill_answer);
        idle();

        assertEquals(questions.getColor(R.color.answer_correct), background(choice(page(questions, 0), 0)));
        // Page 1's option has no colour background, so only one page was marked.
        assertFalse(choice(page(questions, 1), 0).getBackground() instanceof ColorDrawable);
    }
}
