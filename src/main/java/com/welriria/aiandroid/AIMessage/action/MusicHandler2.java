package com.welriria.aiandroid.AIMessage.action;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.builder.TypedMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.MusicMessage;
import com.welriria.aiandroid.model.eventbusmodel.MusicModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a music reply into the song to play: the first song of "data.result" (name, singer,
 * downloadUrl). With no song found the message has no url, and the music card says so.
 */
public class MusicHandler2 implements IntentHandler {
    @Override
    public void handle(TypedMessage message, SkillCallback callback) {
        ServiceMessage serviceMessage = (ServiceMessage) message;
        String url = null;
        String title = null;
        String singer = null;
        try {
            JSONArray result = serviceMessage.json.getJSONObject("data").getJSONArray("result");
            // An empty result leaves url, title and singer null.
            if (result.length() > 0) {
                JSONObject song = result.getJSONObject(0);
                // The fields are read in order, and the first missing one throws. For example, a
                // song without "name" keeps its url but has no title or singer.
                url = song.getString("downloadUrl");
                title = song.getString("name");
                singer = song.getString("singer");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply's answer text goes along with the song, and may be null.
        MusicMessage music = new MusicMessage(url, title, singer, AnswerTextHandler.answerText(serviceMessage));
        EventBus.getDefault().post(new MusicModel(music));
    }
}
