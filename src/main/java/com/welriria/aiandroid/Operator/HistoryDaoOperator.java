/*
 * Turns a page of the current user's stored chat history into message objects and posts them on
 * the default EventBus. The helper is the DatabaseHelper2 singleton, built from the application
 * context. Each row keeps the class name of a message type and its JSON, which are turned back
 * into an object of that class.
 */
package com.welriria.aiandroid.Operator;

import android.content.Context;

import com.welriria.aiandroid.AIMessage.helper.MessageJsonUtils;
import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;
import com.welriria.aiandroid.DataBaseUtils.DatabaseHelper2;
import com.welriria.aiandroid.DataBaseUtils.HistoryMessage;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.model.eventbusmodel.FirstHistoryModel;
import com.welriria.aiandroid.model.eventbusmodel.HistoryModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HistoryDaoOperator {
    private DatabaseHelper2 dbHelper;
    private Context context;

    public HistoryDaoOperator(Context context){
        this.context = context;
        dbHelper = DatabaseHelper2.getInstance(context.getApplicationContext());
    }

    /**
     * Runs the query on the caller's thread, then posts the list wrapped as a FirstHistoryModel.
     */
    public void postFirstHistory(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new FirstHistoryModel(loadHistory()));
    }
    /**
     * Same load as postFirstHistory, but posted as a HistoryModel so subscribers can tell the two
     * apart.
     */
    public void postHistory(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new HistoryModel(loadHistory()));
    }


    /**
     * 实例化历史对话对象
     */
    private List<BaseMessage> loadHistory() {
        List<HistoryMessage> histories = null;
        // The current user's id picks which rows to load.
        User user = PreferencesUtils.getInstance().getUser();
        long uid = user.getId();
        try {
            // If this throws, the exception is printed and an empty list is returned.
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
                HistoryMessage historyMessage = histories.get(i);
                try {
                    // The type column holds a fully qualified class name. A row whose class cannot
                    // be found is skipped, and the rest are still converted.
                    c = Class.forName(historyMessage.type);
                    BaseMessage baseMessage = MessageJsonUtils.fromJson(historyMessage.str, c);
                    messages.add(baseMessage);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return messages;
    }

}
