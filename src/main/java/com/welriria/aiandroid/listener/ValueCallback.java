package com.welriria.aiandroid.listener;

/**
 * [基础回调] 基础接口
 * 职责：仅表示某个操作产生了一个值。
 *
 * @param <T> 回调返回值的类型
 */
public interface ValueCallback<T> {
    /**
     * May be called with whatever value the producer supplies, including null.
     */
    void accept(T value);
}
