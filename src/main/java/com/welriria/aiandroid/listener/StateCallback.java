package com.welriria.aiandroid.listener;

/**
 * [状态回调]
 * 继承 ValueCallback，额外增加了状态通知方法 onStart() 和 onFinish()。
 *
 * @param <T> 回调返回值的类型
 */
public interface StateCallback<T> extends ValueCallback<T>{
    /**
     * Lets callers bracket the value delivery with start and end signals.
     */
    void onStart();             //通知操作开始。

    void onFinish();            //通知操作结束。
}
