/*
 * Covers the splash screen's first load of the question bank and what the DAOs read back
 * afterwards. The bank holds six questions in groups 1 and 2, four of them in group 1. The tests
 * check that a second launch does not reload and that an older stored data version replaces the
 * rows. They also check that each question type keeps its fields and that reads close their
 * cursors. Finally they check that QuestionLoaderTask.saveQuestion recycles images only after they
 * are stored and that JsonUtil refuses malformed question JSON.
 */
package com.zenvotec.droid.autoskola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ProgressBar;

import com.zenvotec.droid.autoskola.activity.MainMenuActivity;
import com.zenvotec.droid.autoskola.bean.Answer;
import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;
import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;
import com.zenvotec.droid.autoskola.bean.MultipleEntryQuestion;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.bean.SingleChoiceQuestion;
import com.zenvotec.droid.autoskola.db.Database;
import com.zenvotec.droid.autoskola.db.dao.QuestionDao;
import com.zenvotec.droid.autoskola.host.Host;
import com.zenvotec.droid.autoskola.task.QuestionLoaderTask;
import com.zenvotec.droid.autoskola.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

public class FirstLoadTest extends Host {

    /**
     * Returns the ids in findAll order. Comparing two of these lists catches both a reload, which
     * brings new ids, and a change of order.
     */
    private static List<Long> questionIds() {
        List<Long> ids = new ArrayList<>();
        for (Question q : Database.getDao(app(), QuestionDao.class).findAll()) {
            ids.add(q.getId());
        }
        return ids;
    }

    @Test
    public void firstLaunchLoadsTheBankOnceThenTouchOpensMenu() throws Exception {
        Activity splash = launch().get();
        awaitLoaded(splash);

        ProgressBar progress = splash.findViewById(R.id.progress_bar);
        // The bar's maximum equals the number of questions, and a finished load reaches it: 6 of
        // 6.
        assertEquals(6, progress.getMax());
        assertEquals(6, progress.getProgress());
        List<Question> questions = Database.getDao(app(), QuestionDao.class).findAll();
        assertEquals(6, questions.size());
        assertEquals("[1, 2]", Database.getDao(app(), QuestionDao.class).getAllExamGroups().toString());
        assertEquals(4, Database.getDao(app(), QuestionDao.class).getExamGroup(1).size());
        // The loaded data version 1 is stored so that later launches can compare against it.
        assertEquals(1, app().getPreferenceManager().getDataVersionLoaded());

        click(splash, R.id.splash_root);
        follow(splash, MainMenuActivity.class);

        // A second launch with version 1 already stored must keep the same ids, so nothing is
        // loaded twice.
        List<Long> before = questionIds();
        awaitLoaded(launch().get());
        assertEquals(before, questionIds());
    }

    @Test
    public void olderDataVersionReloadsInPlaceOfTheOldData() throws Exception {
        awaitLoaded(launch().get());
        List<Long> before = questionIds();
        // Storing 0 makes the loaded version older than the bundled data, which must force a
        // reload.
        app().getPreferenceManager().setDataVersionLoaded(0);

        Activity splash = launch().get();
        awaitLoaded(splash);

        List<Long> after = questionIds();
        assertEquals(6, after.size());
        // There are still six rows, and the first new id is above the last old one, so the old
        // rows were replaced and not added to.
        assertTrue(after.get(0) > before.get(5));
        assertEquals(1, app().getPreferenceManager().getDataVersionLoaded());
    }

    @Test
    public void eachQuestionTypeReadsBackAsWritten() throws Exception {
        awaitLoaded(launch().get());
        QuestionDao dao = Database.getDao(app(), QuestionDao.class);

        // Group 1 is ordered as single choice, single choice, multiple entry, match image.
        Question single = dao.findOne(dao.getExamGroup(1).get(0));
        assertEquals(Question.Type.SINGLE_CHOICE, single.getType());
        assertEquals(2, single.getPoints());
        assertEquals("[B]", single.getCategories().toString());
        assertEquals("Who goes first at this crossroad without signs?", single.getQuestion().getText());
        assertNotNull(((SingleChoiceQuestion) single.getQuestion()).getImage());
        assertEquals(3, single.getAnswers().size());
        assertEquals("The vehicle coming from the right.", single.getCorrectAnswer().getText());
        // A single-choice question saved without an image reads back with a null image.
        assertNull(((SingleChoiceQuestion) dao.findOne(dao.getExamGroup(1).get(1)).getQuestion()).getImage());
        assertEquals("[A, B]", dao.findOne(dao.getExamGroup(1).get(1)).getCategories().toString());

        Question entry = dao.findOne(dao.getExamGroup(1).get(2));
        assertEquals(Question.Type.MULTIPLE_ENTRY, entry.getType());
        assertTrue(entry.getQuestion() instanceof MultipleEntryQuestion);
        assertEquals("BAC", entry.getCorrectAnswer().getText());

        Question match = dao.findOne(dao.getExamGroup(1).get(3));
        assertEquals(Question.Type.MATCH_IMAGE_ANSWER, match.getType());
        MatchImageAnswerQuestion signs = (MatchImageAnswerQuestion) match.getQuestion();
        assertEquals(6, signs.getImages().size());
        ImageWithAnswer first = signs.getImages().get(0);
        assertEquals("No entry", first.getAnswer());
        assertEquals(1, first.getRow());
        assertEquals(signs.getId(), first.getQuestionId());
        assertNotNull(first.getImage());
        assertEquals(1, signs.getRows().size());
        assertEquals(6, signs.getRows().get(0).getPoints());
        // The first answer is the blank " " entry. With the six sign texts it makes 7 answers, and
        // ScoringTest counts " " as a wrong pick.
        Answer none = match.getAnswers().get(0);
        assertEquals(" ", none.getText());
        assertEquals(7, match.getAnswers().size());

        Question group2 = dao.findOne(dao.getExamGroup(2).get(1));
        // The group 2 question keeps its own points, 3, and its group number.
        assertEquals(3, group2.getPoints());
        assertEquals(2, group2.getGroup());
    }

    @Test
    public void readsCloseEveryCursorTheyOpen() throws Exception {
        // Reads are made through an opened test and the DAO calls below, including a miss:
        // findOne(-1) gives null. After that, no close-guard error may name a Cursor.
        openTest(mainMenu().get(), false, 1);
        QuestionDao dao = Database.getDao(app(), QuestionDao.class);
        assertEquals(6, dao.count());
        // Group 0 gives all six questions.
        assertEquals(6, dao.createExamQuestionIds(0).size());
        assertNull(dao.findOne(-1L));

        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        }
    }

    @Test
    public void loaderRecyclesEachQuestionAfterSavingIt() {
        // The question is placed in group 3, which the bank does not use, so
        // getExamGroup(3).get(0) finds only this question.
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Question question = new Question(null, Question.Type.SINGLE_CHOICE, null, 3, 1, new SingleChoiceQuestion(null, "t", image), null);

        new QuestionLoaderTask(app()).saveQuestion(question);

        // The bitmap is recycled after saving, yet the stored blob still decodes to an image. This
        // shows the bytes were written before the recycle.
        assertTrue(image.isRecycled());
        Long id = Database.getDao(app(), QuestionDao.class).getExamGroup(3).get(0);
        assertNotNull(((SingleChoiceQuestion) Database.getDao(app(), QuestionDao.class).findOne(id).getQuestion()).getImage());
    }

    @Test
    public void jsonThatIsNotAQuestionIsRefused() throws Exception {
        // The three cases are a missing group, a group given as a string, and a question with no
        // text.
        String[] broken = {
                "{\"type\":\"SINGLE_CHOICE\",\"points\":1,\"categories\":[],\"question\":{\"text\":\"t\"}}",
                "{\"type\":\"SINGLE_CHOICE\",\"group\":\"one\",\"points\":1,\"categories\":[],\"question\":{\"text\":\"t\"}}",
                "{\"type\":\"SINGLE_CHOICE\",\"group\":1,\"points\":1,\"categories\":[],\"question\":{}}",
        };
        for (String json : broken) {
            try {
                JsonUtil.fromJson(new JSONObject(json), app());
                // fail throws an AssertionError, not a RuntimeException, so an accepted JSON is
                // not swallowed by the catch below.
                fail("accepted " + json);
            } catch (RuntimeException expected) {
                assertTrue(expected.getMessage().startsWith("Not valid Question json"));
            }
        }
    }
}
