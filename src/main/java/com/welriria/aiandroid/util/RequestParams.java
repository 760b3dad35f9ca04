/*
 * Builds a log record for one AI question and answer, then sends it as a GET request whose query
 * string is built by toString. The uid is taken from the stored user when the object is created.
 * recordAnswer sets the understood flag and the category for each answer and decides whether a
 * request is sent. Categories map each label to its index in the order it was added.
 */
package com.welriria.aiandroid.util;

import android.text.TextUtils;
import android.util.Log;

import cn.fanjie.com.cjvolley.RequestManager;
import cn.fanjie.com.cjvolley.RequestCallback;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * AI问答接口实体类
 */
public class RequestParams {
    String content;
    String solution;

    /**
     * Evaluated once, when the object is constructed, so a later change of user does not affect
     * this instance.
     */
    long uid = PreferencesUtils.getInstance().getUser().getId();

    int category ;
    private String tag = "RequestParams";

    /**
     * Becomes false after a first "不理解" answer, so that the next answer is logged as not
     * understood.
     */
    private boolean firstInput = true  ;
    int understand;
    private static final CJMap<String,Integer> categories = new CJMap<>();
    static {
        /*---------0------*/ addCategory("其它");
        /*---------1------*/ addCategory("汽车相关");
        /*---------2--------*/ addCategory("唤醒");
        /*---------3--------*/ addCategory("查违章");
        /*---------4--------*/ addCategory("笑话");
        /*---------5--------*/ addCategory("讯飞");
        /*---------6--------*/ addCategory("答案选择");
    }

    public RequestParams(String content) {
        this.content = content;
    }

    /**
     * 记录答案
     * @param answer answer
     */
    public void recordAnswer(String answer) {
        // Trace: a first "不理解" only clears firstInput and sends nothing. The next answer, whatever
        // it is, resets firstInput and sends understand=0, with category 0 unless the answer is a
        // known label. Any other answer while firstInput is true sends understand=1; for example
        // "笑话" sends category 4.
        if ("不理解".equals(answer) || !firstInput){
            if (!firstInput) {
                firstInput = true  ;
                understand = 0;
                this.category = categories.getOrElse(answer,0);
                this.sendLog(this);
            } else {
                firstInput = false; //两次回答无答案，这次不算
            }
        }else{
            understand = 1;
            this.category = categories.getOrElse(answer,0);
            this.sendLog(this);
        }
    }

    private void sendLog(RequestParams params){
        // The query string comes entirely from toString, so its fields and their encoding are
        // defined there.
        String url =  "http://203.0.113.10:9090/service/app/questionLog/add"+"?" + params.toString();
        RequestManager.getInstance().request(url, null, new RequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                // Casts without checking, so it assumes the callback delivers a JSONObject on
                // success.
                this.logSuccess((JSONObject) o);
            }

            protected void logSuccess(JSONObject response) {
                Log.e(tag, "onSuccess: ", null);
            }

            @Override
            protected void onError(Exception e) {
                Log.e(tag, "onError: ", null);
            }
        });
    }
    @Override
    public String toString() {
        // solution is omitted only when it is exactly "", and a null solution is sent as
        // "solution=null". content and solution are URL-encoded.
        return TextUtils.equals("",solution) ?
                "category="+category +"&uid="+uid +"&content="+encode(content)+"&understand="+understand :
                "category="+category +"&uid="+uid +"&content="+encode(content)+"&understand="+understand+"&solution="+encode(solution);
    }

    /**
     * String.valueOf turns null into "null" before encoding. UTF-8 is always supported by the
     * platform, so the catch branch is not expected to run.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Uses the map's size before the put as the new index, so labels are numbered 0, 1, 2 … in the
     * order they are added.
     */
    private static void addCategory(String strCategory){
        categories.put(strCategory,categories.size());
    }
}
