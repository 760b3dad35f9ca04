/*
 * Used for unregistered names: sends the builder's text to speech understanding unchanged.
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.Speech.RecognizeVoice;

public class FallbackHandler implements ActionHandler{

    public void handle(ListItemBuilder builder) {
        RecognizeVoice.startUnderstand(builder.text);
    }
}
