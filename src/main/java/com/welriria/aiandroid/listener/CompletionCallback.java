/*
 * Parameterless notification that carries no result or error, unlike ResultCallback.
 */
package com.welriria.aiandroid.listener;

/**
 * [完成回调] 接口
 */
public interface CompletionCallback {
    void onCompleted();
}
