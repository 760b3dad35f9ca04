/*
 * Stores a received push message as a history row: the injected converter turns it into a
 * Message2, which is saved as JSON with the current time, the logged-in user's id, and the class
 * names of the entity and the converter's entity class.
 */
package com.welriria.aiandroid.util;

import android.content.Context;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.DataBaseUtils.DatabaseHelper2;
import com.welriria.aiandroid.DataBaseUtils.HistoryMessage;
import com.welriria.aiandroid.model.JpushMessage;

import java.sql.SQLException;

public class BaseHistoryMessageUtils {

    private PushMsgToBaseEntity converter;

    /**
     * 保存收到的message
     *
     * @param message 原始的推送消息
     * @param context
     * @throws SQLException
     */
    public void saveMessage(JpushMessage message, Context context) throws SQLException {
        // converter is set only by the constructor and must not be null.
        Message2 entity = converter.toBaseEntity(message);
        String json = GsonUtils.getInstance().toJson(entity);
        // Needs a stored user; the id ties the row to that user.
        long uid = PreferencesUtils.getInstance().getUser().getId();
        long timeStamp = System.currentTimeMillis();
        HistoryMessage historyMessage = new HistoryMessage(json
                , timeStamp, entity.getClass().getName(), uid, converter.getEntityClass().getName());
        DatabaseHelper2 helper = DatabaseHelper2.getInstance(context.getApplicationContext());
        // Insert failures reach the caller as SQLException.
        helper.insert(historyMessage);
    }

    public BaseHistoryMessageUtils(PushMsgToBaseEntity converter) {
        this.converter = converter;
    }


}
