/*
 * Receives an AI message as an untyped Object together with an integer flag.
 */
package com.welriria.aiandroid.listener;

public interface AIMessageListener {
    void onAIMessageArrive(int aiFlagBit, Object aiMessage);
}
