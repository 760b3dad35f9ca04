package com.welriria.aiandroid.listener;

/**
 * [完成回调] 接口 (设计为 void 方法)
 */

public interface DoneCallback {
    /**
     * Signals that an operation finished; carries no result.
     */
    void onDone();
}
