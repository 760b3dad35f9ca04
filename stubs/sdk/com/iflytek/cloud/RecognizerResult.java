// Stand-in for the iFlytek MSC SDK's RecognizerResult (one dictation result, JSON text); see README "Stand-ins".
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
