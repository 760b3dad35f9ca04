/*
 * Single-method listener signalled through onDone.
 */
package com.welriria.aiandroid.AIMessage.callback;

/**
 * Callback
 */
public interface Callback {

    void onDone();

}
