/*
 * Loads the current user's tip history one page at a time through DatabaseHelper4.loadUserPage. It
 * rebuilds each row as a message object and posts the list on the default EventBus. The helper is
 * a singleton, so every instance of this class moves the same page position forward. Once the last
 * page has been served, later posts carry an empty list until DatabaseHelper4.resetPaging is
 * called.
 */
package com.welriria.aiandroid.Operator;

import android.content.Context;

import com.welriria.aiandroid.AIMessage.helper.MessageJsonUtils;
import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;
import com.welriria.aiandroid.DataBaseUtils.DatabaseHelper4;
import com.welriria.aiandroid.DataBaseUtils.HistoryTipsMessageKeep;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.model.eventbusmodel.FirstHistoryModel;
import com.welriria.aiandroid.model.eventbusmodel.MessageTipsHistoryModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HistoryTipsMessageKeepDaoOperator {
    private DatabaseHelper4 dbHelper;
    private Context context;

    public HistoryTipsMessageKeepDaoOperator(Context context){
        this.context = context;
        dbHelper = DatabaseHelper4.getInstance(context.getApplicationContext());
    }

    /**
     * Posts the next page as a FirstHistoryModel; it does not reset paging, so it only yields the
     * newest rows if paging has just been reset.
     */
    public void postFirstHistory(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new FirstHistoryModel(loadHistory()));
    }
    /**
     * Each call posts the next older page of up to ten rows as a MessageTipsHistoryModel.
     */
    public void postHistory(){
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageTipsHistoryModel(loadHistory()));
    }

    /**
     * 实例化历史对话对象
     */
    private List<BaseMessage> loadHistory() {
        List<HistoryTipsMessageKeep> histories = null;
        User user = PreferencesUtils.getInstance().getUser();
        long uid = user.getId();
        try {
            // Returns null when paging is finished, which leads to the empty list below.
            histories = dbHelper.loadUserPage(uid);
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
                HistoryTipsMessageKeep historyMessage = histories.get(i);
                try {
                    // The type column names the message class; a row with an unknown class is
                    // dropped from the page.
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
