/*
 * Holds one song's url, title and singer, plus a mutable playing flag that MusicBinder reads on
 * bind and flips on play, pause and completion.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

/**
 * 一首歌曲的实体类，提供播放链接，名称，演唱者信息，以及播放状态
 */
public class MusicMessage extends BaseMessage {
   public String url;
   public String title;
   public String singer;
   public boolean playing = false;

   public MusicMessage(String url, String title, String singer, String responseText) {
      super(responseText);
      this.url = url;
      this.title = title;
      this.singer = singer;
   }
}
