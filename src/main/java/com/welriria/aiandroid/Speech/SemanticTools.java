/*
 * Sends user text to a remote analysis service and turns each reply into a ListItemBuilder for the
 * rest of the app. instance() creates one shared object and, only on that first creation, requests
 * a configuration that is loaded into the SemanticAnalysis dictionaries. start() runs
 * free-sentence analysis and hands the parsed item to CarMasterRecognizedispatchUtils.
 * startChoice() sends the text together with candidate questions and maps the reply through
 * analyzeChoice. Each reply passes through three JSON libraries by string round-trips: org.json
 * from RequestManager, net.sf.json for SemanticAnalysis, and Gson for building the item, while
 * request failures become LTPErrorModel events on the default EventBus.
 */
package com.welriria.aiandroid.Speech;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.car.terms.SemanticAnalysis;
import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.AIMessage.recycleitem.AnswerNode;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.model.eventbusmodel.LTPChoiceSuccessModel;
import com.welriria.aiandroid.model.eventbusmodel.LTPErrorModel;
import com.welriria.aiandroid.util.CarMasterRecognizedispatchUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SemanticTools {


    /**
     * Shared instance; it stays null until the first instance() call creates it under the class
     * lock.
     */
    private static SemanticTools semanticToolsInstance = null;

    /**
     * Only the call that creates the instance triggers getConfig(); later calls return the same
     * object without fetching the configuration again.
     */
    public static synchronized SemanticTools instance() {
        if (semanticToolsInstance == null) {
            semanticToolsInstance = new SemanticTools();
            semanticToolsInstance.getConfig();
        }
        return semanticToolsInstance;
    }

    /**
     * Only issues the request, so the dictionaries change later, when onSuccess runs. The method
     * is public, so calling it again asks for the configuration again and reloads the
     * dictionaries.
     */
    synchronized public void getConfig() {
        RequestManager.getInstance().request(0,
                SemanticAnalysis.buildConfigUrl(),
                null,
                new RequestCallback<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        Log.i("AI_Config", response.toString());
                        String strResponse = response.toString();
                        System.out.println(strResponse);
                        try {
                            // The response arrives as org.json but
                            // SemanticAnalysis.updateDictionaries takes net.sf.json, so it is
                            // converted through its string form. Parse or update failures are only
                            // printed and are not reported to callers.
                            net.sf.json.JSONObject config = net.sf.json.JSONObject.fromObject(strResponse);
                            SemanticAnalysis.updateDictionaries(config);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(Exception err) {
                        // Configuration errors are only logged and no retry is made; instance()
                        // will not request again because the instance already exists.
                        Log.i("AI_Config", err.toString());
                    }
                });


    }

    /**
     * Free-sentence path: the encoded text goes to the service, the returned array is reduced by
     * analyzeSentence to one object, and the resulting item is dispatched.
     */
    public void start(final String text) {
        // The URL is encoded as UTF-8, which every Java runtime must support, so the catch is not
        // expected to run; the empty default is what would be requested if it did.
        String recognizeUrlString = "";
        try {
            recognizeUrlString = UrlParamEncourd.getUrlWithText(text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MainApplication.log("recognizeUrlString=" + recognizeUrlString);
        RequestManager.getInstance().request(0,
                recognizeUrlString,
                null,
                new RequestCallback<JSONArray>() {
                    @Override
                    protected void onSuccess(JSONArray response) {

                        // analyzeSentence condenses the returned array into one result object.
                        // markAsChoice with false labels it as a free-sentence result, the
                        // counterpart of true in startChoice.
                        net.sf.json.JSONArray jsonAnalyzed = net.sf.json.JSONArray.fromObject(response.toString());
                        net.sf.json.JSONObject fObj = SemanticAnalysis.analyzeSentence(jsonAnalyzed);
                        fObj = SemanticAnalysis.markAsChoice(fObj, false);
                        // RecognizeResultParser takes a Gson JsonObject, so the result is parsed
                        // again. The cast throws ClassCastException if the string is not a JSON
                        // object.
                        JsonObject jsonElement = (JsonObject) new JsonParser().parse(fObj.toString());
                        ListItemBuilder listItemBuilder = RecognizeResultParser.parse(jsonElement);
                        // Stores the raw user input, not the masked and replaced query that
                        // UrlParamEncourd actually sent.
                        listItemBuilder.text = text;
                        CarMasterRecognizedispatchUtils.getInstance().dispatch(listItemBuilder);

                    }

                    @Override
                    protected void onError(Exception err) {
                        Log.i("AI_Config", err.toString());
                        // Network failures reach other components only as this event, so they must
                        // be subscribed on the default EventBus to learn of them.
                        LTPErrorModel ltpErrorModel = new LTPErrorModel(err.getMessage());
                        EventBus.getDefault().post(ltpErrorModel);
                    }
                });
    }

    /**
     * Its request, parsing and delivery steps are the same as start(String): success goes to
     * CarMasterRecognizedispatchUtils and errors go out as LTPErrorModel events.
     */
    public void start(final String text, @NonNull final OnSemanticToolsFinished onSemanticToolsFinished) {
        String recognizeUrlString = "";
        try {
            recognizeUrlString = UrlParamEncourd.getUrlWithText(text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MainApplication.log("recognizeUrlString=" + recognizeUrlString);
        RequestManager.getInstance().request(0,
                recognizeUrlString,
                null,
                new RequestCallback<JSONArray>() {
                    @Override
                    protected void onSuccess(JSONArray response) {

                        net.sf.json.JSONArray jsonAnalyzed = net.sf.json.JSONArray.fromObject(response.toString());
                        net.sf.json.JSONObject fObj = SemanticAnalysis.analyzeSentence(jsonAnalyzed);
                        fObj = SemanticAnalysis.markAsChoice(fObj, false);
                        JsonObject jsonElement = (JsonObject) new JsonParser().parse(fObj.toString());
                        ListItemBuilder listItemBuilder = RecognizeResultParser.parse(jsonElement);
                        listItemBuilder.text = text;
                        CarMasterRecognizedispatchUtils.getInstance().dispatch(listItemBuilder);

                    }

                    @Override
                    protected void onError(Exception err) {
                        Log.i("AI_Config", err.toString());
                        LTPErrorModel ltpErrorModel = new LTPErrorModel(err.getMessage());
                        EventBus.getDefault().post(ltpErrorModel);
                    }
                });
    }

    /**
     * Choice path: the candidate questions are sent along with the text, the reply is matched
     * against them, and an item carrying the caller's AnswerNode is dispatched.
     */
    public void startChoice(final String text, final List<String> questions, final AnswerNode action) {
        String recognizeUrlString = null;

        // Both the URL builder (term masking) and analyzeChoice take a net.sf.json array, so the
        // list is copied once. It is final so the callback can reuse it.
        final net.sf.json.JSONArray quesitonsJson = new net.sf.json.JSONArray();
        try {
            // For example, ["A", "B"] becomes ["A", "B"]. An empty list gives an empty but
            // non-null array, so UrlParamEncourd still runs maskTerms. A null list throws
            // NullPointerException here.
            for (int i = 0; i < questions.size(); i++) {
                quesitonsJson.add(questions.get(i));
            }
            recognizeUrlString = UrlParamEncourd.getUrlWithTextAndQuestion(text, quesitonsJson);
        } catch (UnsupportedEncodingException e) {
            SemanticAnalysis.errorResult(e.getMessage()).toString();
        }

        RequestManager.getInstance().request(0,
                recognizeUrlString,
                null,
                new RequestCallback<JSONArray>() {
                    @Override
                    protected void onSuccess(JSONArray response) {
                        net.sf.json.JSONObject fObj = null;
                        try {
                            // analyzeChoice compares the service's reply with the same candidate
                            // array that was encoded into the request.
                            fObj = SemanticAnalysis.analyzeChoice(quesitonsJson, net.sf.json.JSONArray.fromObject(response.toString()));
                        } catch (Exception e) {

                        }
                        fObj = SemanticAnalysis.markAsChoice(fObj, true);
                        JsonObject jsonElement = (JsonObject) new JsonParser().parse(fObj.toString());
                        ListItemBuilder listItemBuilder = new ListItemBuilder();
                        // If "action" or "destination" is missing, Gson's get returns null and
                        // getAsString throws. A present key maps action to type and destination to
                        // title.
                        String actionString = jsonElement.get("action").getAsString();
                        String destination = jsonElement.get("destination").getAsString();
                        listItemBuilder.type = actionString;
                        listItemBuilder.title = destination;
                        listItemBuilder.text = text;
                        // Attaching the caller's AnswerNode unchanged is what separates this
                        // overload's result from the EventBus-based overload.
                        listItemBuilder.action = action;
                        CarMasterRecognizedispatchUtils.getInstance().dispatch(listItemBuilder);

                    }

                    @Override
                    protected void onError(Exception err) {
                        Log.i("AI_Config", err.toString());
                        LTPErrorModel ltpErrorModel = new LTPErrorModel(err.getMessage());
                        EventBus.getDefault().post(ltpErrorModel);
                    }
                });
    }
    /**
     * Runs the same choice analysis, but the result is posted as LTPChoiceSuccessModel on the
     * default EventBus instead of going through the dispatcher.
     */
    public void startChoice(final String text, final List<String> questions,@Nullable final OnSemanticToolsFinished onSemanticToolsFinished) {
        String recognizeUrlString = null;

        final net.sf.json.JSONArray quesitonsJson = new net.sf.json.JSONArray();
        try {
            for (int i = 0; i < questions.size(); i++) {
                quesitonsJson.add(questions.get(i));
            }
            recognizeUrlString = UrlParamEncourd.getUrlWithTextAndQuestion(text, quesitonsJson);
        } catch (UnsupportedEncodingException e) {
            LTPErrorModel ltpErrorModel = new LTPErrorModel(e.getMessage());
            EventBus.getDefault().post(ltpErrorModel);
        }


        RequestManager.getInstance().request(0,
                recognizeUrlString,
                null,
                new RequestCallback<JSONArray>() {
                    @Override
                    protected void onSuccess(JSONArray response) {
                        net.sf.json.JSONObject fObj = null;
                        try {
                            fObj = SemanticAnalysis.analyzeChoice(quesitonsJson, net.sf.json.JSONArray.fromObject(response.toString()));
                        } catch (Exception e) {
                            LTPErrorModel ltpErrorModel = new LTPErrorModel(e.getMessage());
                            EventBus.getDefault().post(ltpErrorModel);
                            // Returning here ensures that a failed analysis produces only the
                            // error event and never a success event.
                            return;
                        }
                        fObj = SemanticAnalysis.markAsChoice(fObj, true);
                        JsonObject jsonElement = (JsonObject) new JsonParser().parse(fObj.toString());
                        ListItemBuilder listItemBuilder = new ListItemBuilder();
                        String actionString = jsonElement.get("action").getAsString();
                        String destination = jsonElement.get("destination").getAsString();
                        listItemBuilder.type = actionString;
                        listItemBuilder.title = destination;
                        listItemBuilder.text = text;
                        // No AnswerNode is set, so subscribers receive only type, title and text.
                        LTPChoiceSuccessModel ltpChoiceSuccessModel = new LTPChoiceSuccessModel(listItemBuilder);
                        EventBus.getDefault().post(ltpChoiceSuccessModel);

                    }

                    @Override
                    protected void onError(Exception err) {
                        Log.i("AI_Config", err.toString());
                        LTPErrorModel ltpErrorModel = new LTPErrorModel(err.getMessage());
                        EventBus.getDefault().post(ltpErrorModel);
                    }
                });
    }


    /**
     * Result contract with two paths: a built item on success or an error message string.
     */
    public interface OnSemanticToolsFinished {
        public void onSuccess(ListItemBuilder listItemBuilder);

        public void onError(String err);
    }
}
