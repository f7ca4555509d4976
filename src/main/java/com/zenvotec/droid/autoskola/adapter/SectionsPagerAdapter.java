/*
 * Supplies the exam pager with one fragment per question id of the current session, choosing the
 * fragment class by the question's type and titling pages by a 1-based number. Each getItem reads
 * the id at that position from App's current list, loads the question through QuestionDao, and
 * hands both id and position to the new fragment. As a FragmentStatePagerAdapter, it lets
 * off-screen fragments be destroyed with their state saved, and getItem is called again when such
 * a page is needed.
 */
package com.zenvotec.droid.autoskola.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.widget.Toast;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;
import com.zenvotec.droid.autoskola.fragment.AbstractQuestionFragment;
import com.zenvotec.droid.autoskola.fragment.MatchImageAnswerQuestionFragment;
import com.zenvotec.droid.autoskola.fragment.MultipleChoiceQuestionFragment;
import com.zenvotec.droid.autoskola.fragment.MultipleEntryQuestionFragment;
import com.zenvotec.droid.autoskola.fragment.SingleChoiceQuestionFragment;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private App context;

    private QuestionDao questionDao;

    public SectionsPagerAdapter(FragmentManager fm, App context) {

        super(fm);

        this.context = context;

        questionDao = Database.getDao(context, QuestionDao.class);

    }

    @Override
    public Fragment getItem(int position) {

        // The position indexes the same list getCount sizes, so pages and ids stay aligned only
        // while that list is unchanged.
        Long id = context.getCurrentExamQuestionIds().get(position);

        Question question = questionDao.findOne(id);

        AbstractQuestionFragment fragment;

        if(question.getType() == Question.Type.SINGLE_CHOICE)  {

            fragment = SingleChoiceQuestionFragment.newInstance(id, position);

        } else if (question.getType() == Question.Type.MULTIPLE_CHOICE) {

            fragment = MultipleChoiceQuestionFragment.newInstance(id, position);

        } else if (question.getType() == Question.Type.MULTIPLE_ENTRY) {

            fragment = MultipleEntryQuestionFragment.newInstance(id, position);

        } else if (question.getType() == Question.Type.MATCH_IMAGE_ANSWER) {

            fragment = MatchImageAnswerQuestionFragment.newInstance(id, position);

        } else {

        	// Any type outside the four handled ones fails with an unchecked exception as soon as
        	// its page is created.
        	throw new RuntimeException("View for type not implemented");

        }

        return fragment;

    }

    @Override
    public int getCount() {

        int count = context.getCurrentExamQuestionIds().size();

        if(count == 0) {

            // The toast is shown on every call to getCount that finds zero questions, not just
            // once.
            Toast.makeText(context, R.string.no_questions, Toast.LENGTH_LONG).show();

        }

        return count;

    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Position 0 is titled with number 1.
        return context.getString(R.string.question) + " " + (position + 1);

    }

}
