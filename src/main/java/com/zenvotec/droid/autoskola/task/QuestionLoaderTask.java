/*
 * Rebuilds the question bank in the database on a background thread and reports progress to the
 * splash screen. doInBackground clears the questions, asks QuestionsLoader for the total, then
 * passes this task to the loader, which calls saveQuestion for each question it reads. Each saved
 * question stores its answers under the new question id, is recycled, and publishes counter and
 * total. Progress and completion go out on the event bus, and completion records the load time and
 * app version in preferences.
 */
package com.zenvotec.droid.autoskola.task;

import android.os.AsyncTask;

import com.zenvotec.droid.autoskola.app.App;
import com.zenvotec.droid.autoskola.bean.Answer;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.AnswerDao;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;
import com.zenvotec.droid.autoskola.event.SplashScreenUpdateEvent;
import com.zenvotec.droid.autoskola.util.QuestionsLoader;
import com.zenvotec.droid.autoskola.util.Util;

public class QuestionLoaderTask extends AsyncTask<Void, Integer, Void> {

    private App context;
    private QuestionDao questionDao;
    private AnswerDao answerDao;
    private int counter;
    private int totalCount;

    public QuestionLoaderTask(App context) {
        this.context = context;
        this.questionDao = Database.getDao(context, QuestionDao.class);
        this.answerDao = Database.getDao(context, AnswerDao.class);
    }

    @Override
    protected Void doInBackground(Void... params) {
        questionDao.clear();
        final QuestionsLoader loader = new QuestionsLoader(context);
        totalCount = loader.getQuestionsCount();
        loader.loadAllToTask(this);

        return null;
    }

    public void saveQuestion(Question question) {
        if(question!=null) {
            // Only non-null questions are counted, so the final counter can be lower than
            // totalCount.
            counter++;
            final long questionId = questionDao.save(question);
            if(question.getAnswers()!=null) {
                for (int j = 0; j < question.getAnswers().size(); j++) {
                    Answer ans = question.getAnswers().get(j);
                    // Each answer is linked to the id just generated for its question before it is
                    // saved.
                    ans.setQuestionId(questionId);
                    answerDao.save(ans);
                }
            }
            // The question is recycled only after it and its answers have been saved.
            question.recycle();
            publishProgress(counter, totalCount);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the number saved so far and values[1] the total; false marks this as a
        // progress update.
        App.EVENT_BUS.post(new SplashScreenUpdateEvent(values[0], values[1], false));
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Sends the final counts with true, marking the load as complete.
        App.EVENT_BUS.post(new SplashScreenUpdateEvent(counter, totalCount, true));
        context.getPreferenceManager().setDataLastLoadedTimestamp(System.currentTimeMillis());
        context.getPreferenceManager().setDataVersionLoaded(Util.getVersion(context));
    }
}
