/*
 * Passes the builder's text straight to speech understanding, the same step FallbackHandler
 * performs.
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.Speech.RecognizeVoice;

public class VoiceHandler implements ActionHandler{
    @Override
    public void handle(ListItemBuilder preListItemBuilder) {
        RecognizeVoice.startUnderstand(preListItemBuilder.text);
    }
}
