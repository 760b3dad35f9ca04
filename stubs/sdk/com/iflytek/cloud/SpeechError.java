// Stand-in for the iFlytek MSC SDK's SpeechError (error code and description); see README "Stand-ins".
package com.iflytek.cloud;

public class SpeechError {
    /** No speech was heard in a listening session (no utterance was fed to the stand-in). */
    static final int NO_SPEECH = 20005;
    /** An empty text was given to synthesis or understanding. */
    static final int NO_TEXT = 20009;
    /** The stand-in's own data could not be read. */
    static final int NO_DATA = 20010;

    private final int errorCode;
    private final String description;

    SpeechError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }

    /** The description, followed by the error code when {@code withCode} is set. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + "(错误码:" + errorCode + ")" : description;
    }
}
