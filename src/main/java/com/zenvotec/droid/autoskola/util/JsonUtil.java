/*
 * Turns question JSON into Question beans and converts answer lists to and from JSON arrays.
 * fromJson checks that five keys are present, then reads the type, group, points, optional id and
 * categories. It passes the nested "question" object both to a type-specific builder and to
 * createAnswers, so that one object carries the question body and its answers. Image paths are
 * decoded from app assets through loadBitmap, which needs a Context. Answer serialization keeps
 * only text and correctness, so a round trip through answersToJson and jsonToAnswers brings back
 * answers with createAnswer's defaults for the other fields.
 */
package com.zenvotec.droid.autoskola.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvotec.droid.autoskola.bean.AbstractQuestion;
import com.zenvotec.droid.autoskola.bean.Answer;
import com.zenvotec.droid.autoskola.bean.ImageWithAnswer;
import com.zenvotec.droid.autoskola.bean.MatchImageAnswerQuestion;
import com.zenvotec.droid.autoskola.bean.MultipleChoiceQuestion;
import com.zenvotec.droid.autoskola.bean.MultipleEntryQuestion;
import com.zenvotec.droid.autoskola.bean.Question;
import com.zenvotec.droid.autoskola.bean.SignRow;
import com.zenvotec.droid.autoskola.bean.SingleChoiceQuestion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsing JSON data model to POJO
 * and back.
 * <p/>
 */
public class JsonUtil {

    //Used strings in json
    private static final String ID = "_id";
    private static final String ROWS = "rows";
    private static final String GROUP = "group";
    private static final String ROW = "row";
    private static final String POINTS = "points";
    private static final String TYPE = "type";
    private static final String QUESTION = "question";
    private static final String CORRECT = "correct";
    private static final String IMAGES = "images";
    private static final String ANSWERS = "answers";
    private static final String TEXT = "text";
    private static final String IMAGE = "image";
    private static final String CATEGORIES = "categories";
    private static final String PATH =  "path";
    /**
     * questionId and order are only read when parsing answers; answerToJson never writes them.
     */
    private static final String QUESTION_ID = "questionId";
    private static final String ORDER = "order";

    /**
     * Creates new instance of {@link com.zenvotec.droid.autoskola.bean.Question}
     * based on json. If json is not valid Question json,
     * a RuntimeException is thrown.
     *
     *
     * @param json
     *  Json used for instantiating new Question.
     *
     * @param context
     *  Context used for loading bitmaps from assets
     *
     * @return
     *  New Question instance.
     */
    public static Question fromJson(final JSONObject json, final Context context){

        // Only key presence is checked here. A value of the wrong type still fails below as a
        // JSONException, which is rethrown as a RuntimeException.
        if(!validQuestionJson(json)){
            throw new RuntimeException("Not valid Question json");
        }

        try {

            // valueOf throws IllegalArgumentException for a name that is not a Question.Type
            // constant. The JSONException catch below does not catch it, so it propagates
            // unchanged.
            final Question.Type type = getType(json.getString(TYPE));
            final int group = json.getInt(GROUP);
            final int points = json.getInt(POINTS);
            //Nullable id
            final Long id = json.has(ID) ? json.getLong(ID) : null;
            final List<Question.Category> categories = getCategories(json.getJSONArray(CATEGORIES));
            // The body and the answers are read from the same nested object. If it has no
            // "answers" key, the Question gets null answers rather than an empty list.
            final AbstractQuestion question = fromJsonAndType(type, json.getJSONObject(QUESTION), context);
            final List<Answer> createdAnswers = createAnswers(json.getJSONObject(QUESTION));

            return new Question(
                    id,
                    type,
                    categories,
                    group,
                    points,
                    question,
                    createdAnswers
            );

        } catch (JSONException e) {
            e.printStackTrace();
            // The message includes the whole JSON so the bad asset can be identified; the original
            // cause is only printed.
            throw new RuntimeException("Not valid Question json: "+json);
        }
    }

    private static boolean validQuestionJson(JSONObject json) {

        //If json has all keys for instantiating Question then it
        //is implied that json is valid.
        return json.has(TYPE)
                && json.has(POINTS)
                && json.has(QUESTION)
                && json.has(CATEGORIES)
                && json.has(GROUP);
    }

    private static Question.Type getType(String name) {
        return Question.Type.valueOf(name);
    }

    /**
     * Each string must match a Question.Category constant name exactly, otherwise valueOf throws.
     * An empty array gives an empty list.
     */
    private static List<Question.Category> getCategories(JSONArray array) throws JSONException {

        final List<Question.Category> result = new ArrayList<Question.Category>();

        for(int i = 0; i < array.length(); i++){
            Question.Category qc = Question.Category.valueOf(array.getString(i));
            result.add(qc);
        }

        return  result;
    }

    private static AbstractQuestion fromJsonAndType(Question.Type type, JSONObject object, final Context context) throws JSONException {

        AbstractQuestion question;

        // The type picks the builder. The default branch throws for any Type constant that has no
        // case here.
        switch (type){

            case SINGLE_CHOICE: {
                question = createSingleChoiceQuestion(object, context);
                break;
            }
            case MULTIPLE_CHOICE: {
                question = createMultipleChoiceQuestion(object, context);
                break;
            }
            case MULTIPLE_ENTRY: {
                question = createMultipleEntryQuestion(object, context);
                break;
            }
            case MATCH_IMAGE_ANSWER: {
                question = createMatchImageAnswerQuestion(object, context);
                break;
            }
            default: {
                throw new RuntimeException("Unknown question type");
            }

        }

        return question;
    }

    /**
     * The single choice, multiple choice and multiple entry builders share one shape: required
     * text, an optional image asset path decoded immediately, and an optional id.
     */
    private static SingleChoiceQuestion createSingleChoiceQuestion(final JSONObject object, final Context context) throws JSONException {

        final String text = object.getString(TEXT);
        final Long id;
        Bitmap image = null;
        // Without an image key the bitmap stays null. A path that names no asset makes loadBitmap
        // throw a RuntimeException, which fromJson does not catch.
        if(object.has(IMAGE)){
            final String imagePath = object.getString(IMAGE);
            image = loadBitmap(imagePath, context);
        }
        //Nullable id
        id = object.has(ID) ? object.getLong(ID) : null;


        return new SingleChoiceQuestion(id, text, image);
    }

    private static MultipleChoiceQuestion createMultipleChoiceQuestion(final JSONObject object, final Context context) throws JSONException {
        final String text = object.getString(TEXT);
        final Long id;
        Bitmap image = null;
        if(object.has(IMAGE)){
            final String imagePath = object.getString(IMAGE);
            image = loadBitmap(imagePath, context);
        }
        //Nullable id
        id = object.has(ID) ? object.getLong(ID) : null;


        return new MultipleChoiceQuestion(id, text, image);

    }

    private static MultipleEntryQuestion createMultipleEntryQuestion(JSONObject object, final Context context) throws JSONException {

        final String text = object.getString(TEXT);
        Bitmap image = null;
        final Long id;
        if(object.has(IMAGE)){
            final String imagePath = object.getString(IMAGE);
            image = loadBitmap(imagePath, context);
        }
        //Nullable id
        id = object.has(ID) ? object.getLong(ID) : null;

        return new MultipleEntryQuestion(id, text, image);
    }

    /**
     * Unlike the other builders, text is optional here and defaults to a placeholder. The images
     * array is required: without it getJSONArray throws and fromJson reports invalid JSON. The
     * question id, which may be null, is handed to every image and row.
     */
    private static MatchImageAnswerQuestion createMatchImageAnswerQuestion(JSONObject object, final Context context) throws JSONException {

        final Long id = object.has(ID) ? object.getLong(ID) : null;
        String text = object.has(TEXT) ? object.getString(TEXT) : "(no text)";
        List<ImageWithAnswer> images = readImagesFrom(IMAGES, object, context, id);
        List<SignRow> rows = readRowsFrom(object, id);

        return new MatchImageAnswerQuestion(id, text, images, rows);
    }

    /**
     * Returns null both when "rows" is absent and when any entry is malformed, so a partial list
     * is never returned and callers must handle null.
     */
    private static List<SignRow> readRowsFrom(JSONObject object, Long questionId) {

        if(object.has(ROWS)){

            try {
                JSONArray rowsJson = object.getJSONArray(ROWS);
                List<SignRow> list = new ArrayList<SignRow>();

                for(int i = 0; i < rowsJson.length(); i++){

                    JSONObject rowJson = rowsJson.getJSONObject(i);
                    int row = rowJson.getInt(ROW);
                    int points = rowJson.getInt(POINTS);

                    // The row's own id is left null. Both row and points are required in each
                    // entry, otherwise the whole list is dropped.
                    SignRow signRow = new SignRow(null, questionId, row, points);
                    list.add(signRow);
                }

                return list;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Each entry needs "correct", while the image "path" and "_id" are optional and "row" defaults
     * to 0.
     */
    private static List<ImageWithAnswer> readImagesFrom(String key, JSONObject object, Context context, Long questionId) throws JSONException {

        // Throws JSONException if the key is missing or not an array; an empty array gives an
        // empty list.
        final JSONArray images = object.getJSONArray(key);
        List<ImageWithAnswer> imagesWithAnswers = new ArrayList<ImageWithAnswer>();

        for(int i = 0; i < images.length(); i++){

            final JSONObject json = images.getJSONObject(i);
            Bitmap image = null;
            Long id = null;

            if(json.has(PATH)){
                String imagePath = json.getString(PATH);
                image = loadBitmap(imagePath, context);
            }

            // "correct" is read as a string here, unlike in createAnswer, where it is a boolean.
            final String answer = json.getString(CORRECT);
            if(json.has(ID)){
                id = json.getLong(ID);
            }
            // Entries without "row" go to row 0. For example, {"correct":"A"} gives a null image,
            // a null id and row 0.
            int row = 0;
            if(json.has(ROW)){
                row = json.getInt(ROW);
            }

            imagesWithAnswers.add(new ImageWithAnswer(id, image, answer, row, questionId));

        }

        return imagesWithAnswers;
    }

    private static List<Answer> createAnswers(JSONObject object) throws JSONException {

        List<Answer> result = null;
        // An absent key gives null, while a present but empty array gives an empty list.
        if(!object.has(ANSWERS)) return result;

        final JSONArray array = object.getJSONArray(ANSWERS);

        result = new ArrayList<Answer>();

        for(int i = 0; i < array.length(); i++){

            result.add(createAnswer(array.getJSONObject(i)));
        }

        return  result;

    }

    /**
     * Every field is optional. For example, {"text":"A"} yields an answer with a null id, correct
     * set to true, order 0 and a null question id.
     */
    private static Answer createAnswer(JSONObject json) throws JSONException {

        final Long id = json.has(ID) ? json.getLong(ID) : null;
        final String text = json.has(TEXT) ? json.getString(TEXT) : null;
        // A missing "correct" counts as a correct answer, not an incorrect one.
        final Boolean correct = json.has(CORRECT) ? json.getBoolean(CORRECT) : true;
        final Long questionId = json.has(QUESTION_ID) ? json.getLong(QUESTION_ID) : null;
        final int order = json.has(ORDER) ? json.getInt(ORDER) : 0;

        return new Answer(id, text, correct, order, questionId);
    }

    /**
     * Only text and correctness are stored. Reading the result back through createAnswer therefore
     * gives a null id, a null question id and order 0.
     */
    private static JSONObject answerToJson(final Answer answer){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(TEXT, answer.getText());
            jsonObject.put(CORRECT, answer.isCorrect());

        } catch (JSONException e) {
            // A failed put is printed, and the partly filled object is still returned and added to
            // the array.
            e.printStackTrace();
        }

        return  jsonObject;
    }

    /**
     * Reads bitmap from path {@link android.graphics.Bitmap}
     *
     *
     *
     * @param path
     * path to asset
     * @param context
     * Application Context
     * @return
     * Bitmap from path
     */
    public static Bitmap loadBitmap(String path, Context context){

        // BitmapFactory.decodeStream returns null when the data cannot be decoded, so callers may
        // receive a null bitmap. Only an asset that cannot be opened throws.
        Bitmap bitmap;

        try {
            // get input stream
            InputStream ims = context.getAssets().open(path);
            // decode image as Bitmap
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();

        } catch(IOException e) {
            throw new RuntimeException("Image not found: "+path);
        }

        return bitmap;
    }

    /**
     * Serializes List of answers to JSONArray
     * @param answers
     *  Answers for question.
     *
     * @return
     *  Serialized json array
     */
    public static JSONArray answersToJson(List<Answer> answers) {

        // Null in gives null out, which keeps "no answers" distinct from an empty list.
        if(answers == null){
            return  null;
        }

        JSONArray jsonArray = new JSONArray();

        for(Answer answer : answers){
            JSONObject jsonAnswer = answerToJson(answer);
            jsonArray.put(jsonAnswer);
        }

        return jsonArray;
    }

    /**
     * De-serializes Serialized list of answers
     * @param jsonArray
     *  Serialized list of answers
     *
     * @return
     *  List of Answer
     */
    public static List<Answer> jsonToAnswers(JSONArray jsonArray){

        if(jsonArray == null) return null;

        List<Answer> result = new ArrayList<Answer>();

        for(int i = 0; i < jsonArray.length(); i++){
            // A malformed entry is printed and skipped, so the result can be shorter than the
            // array.
            try {
                JSONObject answerJson = jsonArray.getJSONObject(i);
                Answer ans = createAnswer(answerJson);
                result.add(ans);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
