/*
 * Builds the analysis-service request URL from user text. When questions are given, terms are
 * first masked against them, then TermMapper replacements are applied, and the result is
 * URL-encoded as UTF-8 into the query parameter.
 */
package com.welriria.aiandroid.Speech;

import android.util.Log;

import com.car.terms.TermMapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.sf.json.JSONArray;

public class UrlParamEncourd {
    public static final String BASE_URL = "http://203.0.113.1:5000/";

    private static final String TAG = "=UrlParamEncourd=";

    public static String getUrlWithTextAndQuestion(String text, JSONArray question) throws UnsupportedEncodingException {
        String query = parameter(text, question);
        String url = getUrlWithText(query, "UTF-8");
        return url;
    }

    public static String getUrlWithText(String text) throws UnsupportedEncodingException {
        return getUrlWithTextAndQuestion(text, null);
    }

    private static String parameter(String paramValue, JSONArray replacements) throws UnsupportedEncodingException {
        // A null array skips masking entirely (the plain-sentence path); any non-null array, even
        // an empty one, goes through maskTerms before applyReplacements.
        String result = replacements != null ? TermMapper.getInstance().maskTerms(replacements, paramValue) : paramValue;
        result = TermMapper.getInstance().applyReplacements(result);
        Log.e(TAG, "parameter: " + result, null);
        return result;
    }

    private static String getUrlWithText(String text, String encoding) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into plus signs, so "a b" yields "?query=a+b".
        return BASE_URL + "?query=" + URLEncoder.encode(text, encoding);
    }
}
