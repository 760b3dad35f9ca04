// Stand-in for the iFlytek MSC SDK's UnderstanderResult (one semantic result, JSON text); see README "Stand-ins".
package com.iflytek.cloud;

public class UnderstanderResult {
    private final String resultString;

    UnderstanderResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
