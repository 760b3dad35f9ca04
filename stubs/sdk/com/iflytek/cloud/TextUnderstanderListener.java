// Stand-in for the iFlytek MSC SDK's TextUnderstanderListener (semantic result callbacks); see README "Stand-ins".
package com.iflytek.cloud;

public interface TextUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
