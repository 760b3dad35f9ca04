/*
 * Loads a page of the current user's kept history rows from the DatabaseHelper3 singleton and
 * rebuilds each row as a message object. It then posts the list on the default EventBus, wrapped
 * as either a first-load event or a message-history event.
 */
package com.welriria.aiandroid.Operator;

import android.content.Context;

import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;
import com.welriria.aiandroid.DataBaseUtils.DatabaseHelper3;
import com.welriria.aiandroid.DataBaseUtils.HistoryMessageKeep;
import com.welriria.aiandroid.AIMessage.helper.MessageJsonUtils;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.model.eventbusmodel.FirstHistoryModel;
import com.welriria.aiandroid.model.eventbusmodel.MessageHistoryModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HistoryMessageKeepDaoOperator {
    private DatabaseHelper3 dbHelper;
    private Context context;

    public HistoryMessageKeepDaoOperator(Context context){
        this.context = context;
        dbHelper = DatabaseHelper3.getInstance(context.getApplicationContext());
    }

    /**
     * Loads on the caller's thread and posts a FirstHistoryModel.
     */
    public void postFirstHistory(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new FirstHistoryModel(loadHistory()));
    }
    /**
     * Loads the same way but posts a MessageHistoryModel.
     */
    public void postHistory(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageHistoryModel(loadHistory()));
    }

    /**
     * 实例化历史对话对象
     */
    private List<BaseMessage> loadHistory() {
        List<HistoryMessageKeep> histories = null;
        // Rows are chosen by the id of the user currently stored in preferences.
        User user = PreferencesUtils.getInstance().getUser();
        long uid = user.getId();
        try {
            // On SQLException histories stays null, and an empty list is posted.
            histories = dbHelper.queryPageByUid(uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<BaseMessage> messages;
        if (histories == null) {
            messages = new ArrayList<>();
        } else {
            messages = new ArrayList<>();
            Class<?> c = null;
            for (int i = 0; i < histories.size(); i++) {
                HistoryMessageKeep historyMessage = histories.get(i);
                try {
                    // Loads the class named in the type column. An unknown name skips only that
                    // row.
                    c = Class.forName(historyMessage.type);
                    // The JSON lives in the text field, which maps to column str.
                    BaseMessage baseMessage = MessageJsonUtils.fromJson(historyMessage.text, c);
                    messages.add(baseMessage);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return messages;
    }

}
