package com.welriria.aiandroid.Speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of one dictation result.
 */
public class JsonParser {

    /**
     * The result holds the words as "ws": [{"cw": [{"w": "今天"}, ...]}, ...]; the first candidate
     * of each word is kept, in order. An unreadable result gives "".
     */
    public static String parseIatResult(String iatJson) {
        StringBuilder text = new StringBuilder();
        try {
            // A result without "ws" ends at once, giving "".
            JSONArray words = new JSONObject(iatJson).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is used. A word without candidates throws
                // here, and the words read before it are still returned.
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
