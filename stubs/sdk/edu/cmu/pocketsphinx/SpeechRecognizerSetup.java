// Stand-in for pocketsphinx-android's SpeechRecognizerSetup (decoder configuration), under the
// (partly obfuscated) names the callers use: b = acoustic model, c = dictionary, d = data folder.
// The values are kept, nothing is loaded. See README "Stand-ins".
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizerSetup {
    private final Map<String, Object> config = new HashMap<>();

    private SpeechRecognizerSetup() {
    }

    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    /** The acoustic model folder. */
    public SpeechRecognizerSetup b(File acousticModel) {
        config.put("-hmm", acousticModel);
        return this;
    }

    /** The pronunciation dictionary. */
    public SpeechRecognizerSetup c(File dictionary) {
        config.put("-dict", dictionary);
        return this;
    }

    /** The folder for the decoder's own files. */
    public SpeechRecognizerSetup d(File dataDir) {
        config.put("-rawlogdir", dataDir);
        return this;
    }

    public SpeechRecognizerSetup setKeywordThreshold(float threshold) {
        config.put("-kws_threshold", threshold);
        return this;
    }

    public SpeechRecognizerSetup setBoolean(String key, boolean value) {
        config.put(key, value);
        return this;
    }

    /**
     * This stub ignores the settings gathered here and loads nothing, unlike pocketsphinx, whose
     * recognizer loads the model and dictionary they name.
     */
    public SpeechRecognizer getRecognizer() throws IOException {
        return new SpeechRecognizer();
    }
}
