package com.welriria.aiandroid.listener;

/**
 * [进度回调]
 * 继承 StateCallback，额外增加了进度通知方法。
 *
 * @param <T> 回调返回值的类型
 */
public interface ProgressCallback<T> extends StateCallback<T>{
    /**
     * Percentage is expected to run from 0 to 100.
     */
    void onProgress(int percentage);
}
