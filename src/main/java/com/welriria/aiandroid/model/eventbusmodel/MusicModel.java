/*
 * Wraps one BaseMessage in the musicItem field, stored by reference with no null check.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;

public class MusicModel {

    /**
     * 播放音乐的消息
     */

    public BaseMessage musicItem;

    public MusicModel(BaseMessage musicItem) {
        this.musicItem = musicItem;
    }
}
