package com.welriria.aiandroid.AIMessage.action;

import com.welriria.aiandroid.AIMessage.builder.BaseMessage;

/**
 * 技能处理回调
 */
public interface SkillCallback {
    /**
     * 生成结果
     * @param message 结果
     */
    void onResult(BaseMessage message);

    /**
     * 错误回调
     * @param error e
     */
    void onError(Error error);
}
