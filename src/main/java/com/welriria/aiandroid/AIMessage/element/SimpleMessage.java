/*
 * Contentless message drawn as a RobotAvatarCell; EmptyMessageBuilder creates one per call.
 */
package com.welriria.aiandroid.AIMessage.element;

import com.welriria.aiandroid.AIMessage.messageview.RobotAvatarCell;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

public class SimpleMessage extends Message2{

    @Override
    public ChatItemView buildView() {
           return new RobotAvatarCell(this);
    }
}
