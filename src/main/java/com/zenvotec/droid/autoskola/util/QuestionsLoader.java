package com.zenvotec.droid.autoskola.util;

import android.content.Context;
import android.util.Log;

import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.task.QuestionLoaderTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for loading Questions from assets. Loaded
 * questions are handed to a task which can persist them.
 *
 */
public class QuestionsLoader {

    private static final String SINGLE_CHOICE_ROOT = "questions/single_choice";
    private static final String MULTIPLE_CHOICE_ROOT = "questions/multiple_choice";
    private static final String MULTIPLE_ENTRY_ROOT = "questions/multiple_entry";
    private static final String MATCH_IMAGE_ANSWER = "questions/match_image_answer";
    private static final String QUESTIONS_PATH = "questions";

    private Context context;

    /////////

    //Task that receives loaded questions
    private QuestionLoaderTask task;

    public QuestionsLoader(Context context){
        this.context = context;
    }

    /**
     * Counts entries two levels deep, questions/[type]/[bundle]/[file], so each file in a bundle
     * counts as one question. A root that lists as null adds 0.
     */
    public int getQuestionsCount(){

        //Model for assets: questions/[type]/[bundle]/[question.json]... etc.
        //Each type root is traversed and json files in its bundles are counted.
        int totalCount = 0;
        //Single choice root path traversing
        totalCount+=countFromPath(SINGLE_CHOICE_ROOT);
        //Multi choice root path traversing
        totalCount+=countFromPath(MULTIPLE_CHOICE_ROOT);
        //Multi entry root path traversing
        totalCount+=countFromPath(MULTIPLE_ENTRY_ROOT);
        //Match image answer root path traversing
        totalCount+=countFromPath(MATCH_IMAGE_ANSWER);


        Log.d("TotalCount", totalCount+"");

        return totalCount;
    }

    private int countFromPath(String path) {

        int result = 0;
        String[] bundleDirs = getAssetFiles(path);
        if(bundleDirs != null){

            //Each bundle dir contains json questions
            for(int i = 0; i < bundleDirs.length; i++){
                result += getAssetFiles(path+File.separator+bundleDirs[i]).length;
            }
        }

        Log.d("FromPath", path+": "+result);

        return result;
    }

    //Load and/or save Questions
    public void loadAllToTask(QuestionLoaderTask task) {

        // Kept in a field because the public loadFromBundle also reports to the last task given.
        // With no task set, questions are parsed but dropped.
        this.task = task;
        // Types load in this fixed order; within a bundle, files load in numeric order.
        loadAllFrom(SINGLE_CHOICE_ROOT);
        loadAllFrom(MULTIPLE_CHOICE_ROOT);
        loadAllFrom(MULTIPLE_ENTRY_ROOT);
        loadAllFrom(MATCH_IMAGE_ANSWER);
    }

    private void loadAllFrom(String path) {

        final String[] bundleDirs = getAssetFiles(path);
        if(bundleDirs != null){

            //Each bundle dir contains json questions
            for(int i = 0; i < bundleDirs.length; i++){

                loadFromBundle(path+ File.separator+bundleDirs[i]);
            }
        }

    }

    ///////////////////////////

    /**
     * Loads questions from bundle. A bundle is a directory
     * inside one of the question type roots.
     *
     * @param path
     * Path to bundle
     *
     */
    public void loadFromBundle(String path){

        //Each returned path points to one json file.
        //File names are arranged by numerical value, not lexicographically
        String[] questionPaths = getAssetFiles(path);

        for(int i =0; i < questionPaths.length; i++){
        	// May be null when the text cannot be read or is not valid JSON, and it is passed on
        	// to the task as is.
        	Question question = getQuestion(path+ File.separator+questionPaths[i]);
        	if(task != null){
        		task.saveQuestion(question);
        	}
        }
    }

    /**
     * Creates instance of {@link com.zenvotec.droid.autoskola.bean.Question}
     * from json file content.
     *
     * @param path
     * Path to assets

     * @return
     * Question instance or null.
     */
    public Question getQuestion(String path){

        Question question = null;

        // Only JSONException is caught here; a RuntimeException from JsonUtil propagates and stops
        // the whole load.
        try {
            String content = loadText(path);
            if(content != null) {
                JSONObject json = new JSONObject(content);
                question = JsonUtil.fromJson(json, context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return question;
    }

    /////////////////////////

    /**
     * Returns sorted asset files from some path
     *
     * @param path
     * Path to assets
     *
     * @return
     * Sorted array of File names
     */
    private String[] getAssetFiles(String path){

        String[] files = null;

        try {

            files = context.getAssets().list(path);
            // Numeric sort puts "10.json" after "9.json". Names that compare equal keep their
            // listed order, since Arrays.sort on objects is stable.
            Arrays.sort(files, new FileComparator());

        } catch (IOException e) {
            e.printStackTrace();
            files = null;
        }


        return files;
    }

    private String loadText(String path){

        String text = null;
        try {
            InputStream ims = context.getAssets().open(path);

            int size = ims.available();
            byte[] buffer = new byte[size];
            ims.read(buffer);
            ims.close();
            // Decodes with the platform default charset, which is UTF-8 on Android.
            text = new String(buffer);

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return text;
    }

}
