// Stand-in for the iFlytek MSC SDK's SpeechUnderstander: the callers only declare a field of this
// type and never create one; see README "Stand-ins".
package com.iflytek.cloud;

public class SpeechUnderstander {
    private SpeechUnderstander() {
    }
}
