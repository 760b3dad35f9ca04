/*
 * Carries no data of its own and passes null as the base message text.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

/**
 * 列表中出现的头像Item
 */
public class AvatarMessage extends BaseMessage {

   public AvatarMessage() {
      super(null);
   }
}
