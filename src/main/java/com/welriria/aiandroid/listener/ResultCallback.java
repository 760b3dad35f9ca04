/*
 * Asynchronous outcome with typed data on success or an Exception on failure.
 */
package com.welriria.aiandroid.listener;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onFailure(Exception exception);
}
