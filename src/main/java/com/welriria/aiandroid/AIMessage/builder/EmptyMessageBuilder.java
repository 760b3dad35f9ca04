/*
 * Builder with no inputs; each createElement call returns a new SimpleMessage, drawn as a
 * RobotAvatarCell.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.SimpleMessage;

public class EmptyMessageBuilder extends BaseMessage{



    @Override
    public Message2 createElement() {
        return new SimpleMessage();
    }
}
