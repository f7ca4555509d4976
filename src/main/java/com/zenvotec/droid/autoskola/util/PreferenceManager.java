/*
 * Wraps the app's default SharedPreferences with typed getters and setters for data-load
 * bookkeeping, feature switches, the last viewed slide and exam session state. Every setter writes
 * with apply. Exam session state lives in four keys that endExamSession clears together. Timestamp
 * getters return -1 when their key is absent, while hasExamSessionStarted and hasExamSessionEnded
 * test key presence rather than value.
 */
package com.zenvotec.droid.autoskola.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

/**
 * Simple helper class for managing shared preferences
 * values
 */
public class PreferenceManager {

    /**
     * These key strings name values stored on the device. Renaming one leaves values saved under
     * the old name unreadable through this class.
     */
    private static final String DATA_LAST_LOADED = "mmi.ass.data_last_loaded";
    private static final String CURRENT_POSITION = "mmi.ass.current.position";
    private static final String DATA_VERSION_LOADED = "mmi.ass.data.version.loaded";

    //Feature preferences.
    private static final String PERCENT_TO_PASS = "mmi.ass.percent.to.pass";
    private static final String ALLOW_CHECK_ANSWER_OPTION = "mmi.ass.allow.check.answer.option";
    private static final String READ_ONLY_ANSWERS = "mmi.ass.read.only.answers";
    private static final String AUTO_SWIPE_ON_ANSWER = "mmi.ass.auto.swipe.on.answer";
    private static final String SHOW_SIGNS_AS_GRID = "mmi.ass.match.image.grid";

    ////For session values. Used or set by sessions.
    private static final String EXAM_SESSION_START = "mmi.ass.exam.session.start";
    private static final String EXAM_SESSION_END   = "mmi.ass.exam.session.end";
    private static final String EXAM_CURRENT_SESSION_QUESTIONS = "mmi.ass.exam.session.current.questions";
    private static final String EXAM_FINISHED = "mmi.ass.exam.finished";

    private Context context;
    private SharedPreferences preferences;

    public PreferenceManager(Context context){
        this.context = context;
        // Uses the app's default preference file, the same store that android.preference widgets
        // persist to unless told otherwise.
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public long getDataLastLoadedTimestamp(){
        // -1 means no load time was recorded.
        return preferences.getLong(DATA_LAST_LOADED, -1);
    }

    public void setDataLastLoadedTimestamp(final long timestamp){

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(DATA_LAST_LOADED, timestamp);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after this call already sees the new value.
        editor.apply();
    }


    ////////////////////
    //Exam session timestamps

    public long getExamSessionStartTimestamp(){
        return preferences.getLong(EXAM_SESSION_START, -1);

    }

    public void setExamSessionStartTimestamp(final long timestamp){

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(EXAM_SESSION_START, timestamp);
        editor.apply();
    }

    public boolean hasExamSessionStarted(){
        // Presence, not value, marks a started session, so even a stored -1 counts as started.
        return preferences.contains(EXAM_SESSION_START);
    }

    public long getExamSessionEndTimestamp(){
        return preferences.getLong(EXAM_SESSION_END, -1);

    }


    public void setExamSessionEndTimestamp(final long timestamp){

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(EXAM_SESSION_END, timestamp);
        editor.apply();
    }


    public boolean hasExamSessionEnded(){
        return preferences.contains(EXAM_SESSION_END);
    }

    /**
     * Clears all four session keys in one edit. Afterwards both has-checks return false,
     * getCurrentSessionQuestions returns null and isExamFinished returns false.
     */
    public void endExamSession(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(EXAM_SESSION_START);
        editor.remove(EXAM_SESSION_END);
        editor.remove(EXAM_CURRENT_SESSION_QUESTIONS);
        editor.remove(EXAM_FINISHED);
        editor.apply();

    }

    ////////////

    /**
     * Return question ids saved for current session. If ids are
     * not saved(current exam session is finished) then null is returned.
     * @return
     *  question ids for current session or null.
     */
    public List<Long> getCurrentSessionQuestions(){

        // Parses the comma list written by setCurrentSessionQuestions, so "5,12,7" gives [5, 12,
        // 7]. A stored empty string splits into one empty token, which fails parsing, is printed
        // and skipped, leaving an empty list.
        List<Long> result = null;

        if(!preferences.contains(EXAM_CURRENT_SESSION_QUESTIONS)){
            return null;
        }
        String ids = preferences.getString(EXAM_CURRENT_SESSION_QUESTIONS, "");
        result = new LinkedList<Long>();
        for(String id : ids.split(",")){

            try {
               result.add(Long.parseLong(id));
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
        }

        return result;
    }

    public void setCurrentSessionQuestions(final List<Long> ids) {

        SharedPreferences.Editor editor = preferences.edit();

        StringBuilder sb = new StringBuilder();
        // Commas go only between ids, so [5, 12, 7] becomes "5,12,7". An empty list stores an
        // empty string, and the key then still counts as present.
        for(int i = 0; i < ids.size(); i++){
           sb.append(ids.get(i));
            if(i != ids.size() - 1){
                sb.append(",");
            }
        }

        editor.putString(EXAM_CURRENT_SESSION_QUESTIONS, sb.toString());
        editor.apply();
    }


    public boolean isAutoSwipeOnAnswerEnabled() {
        // Auto swipe defaults to on when never set; the other switches here default to off.
        return preferences.getBoolean(AUTO_SWIPE_ON_ANSWER, true);
    }

    public void setAutoSwipeOnAnswerEnabled(final boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AUTO_SWIPE_ON_ANSWER, flag);
        editor.apply();
    }

    public boolean isReadOnlyModeActive() {
        return preferences.getBoolean(READ_ONLY_ANSWERS, false);
    }

    public void setReadOnlyModeActive(final boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(READ_ONLY_ANSWERS, flag);
        editor.apply();
    }

    /**
     * Returns if answer checking in practice session on is enabled
     * @return
     *  if answer checking in practice session is enabled.
     */
    public boolean isAnswerCheckingEnabled(){
        return preferences.getBoolean(ALLOW_CHECK_ANSWER_OPTION, false);
    }

    public void setAnswerCheckingEnabled(final boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ALLOW_CHECK_ANSWER_OPTION, flag);
        editor.apply();
    }

    //////////////////////////////////
    //For identifying last visible slide

    public int getCurrentSlidePosition() {

       // Returns 0, the first slide, when no position was saved.
       return preferences.getInt(CURRENT_POSITION, 0);
    }

    public void setCurrentSlidePosition(final int position) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CURRENT_POSITION, position);
        editor.apply();
    }

    ////////////////////////////
    //Check to see if exam is finished.
    public boolean isExamFinished(){
        return preferences.getBoolean(EXAM_FINISHED, false);
    }

    public void setExamFinished(final boolean finished){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(EXAM_FINISHED, finished);
        editor.apply();
    }

    public boolean isShowSignsInGridEnabled(){
        return preferences.getBoolean(SHOW_SIGNS_AS_GRID, false);
    }

    ///////////////////////////////////////////////
    /**
     * Returns percent for passing exam. Valid values
     * are 0-100.
     *
     * @return
     * Percent for passing exam.
     */
    public int getPercentsToPass() {
        // The value is kept as a string and parsed here. A missing key and unparsable text both
        // give 80. No range check is done here, so any integer stored under this key is returned
        // as is.
        final String valueStr = preferences.getString(PERCENT_TO_PASS,"80");

        int value;
        try {
            value =  Integer.parseInt(valueStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = 80;
        }

        return value;
    }

    public int getDataVersionLoaded(){
        // -1 means no data version has been recorded yet.
        return preferences.getInt(DATA_VERSION_LOADED, -1);
    }

    public void setDataVersionLoaded(int versionLoaded){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(DATA_VERSION_LOADED, versionLoaded);
        editor.apply();
    }


}
