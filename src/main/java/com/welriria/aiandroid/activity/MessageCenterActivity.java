/*
 * Shows a list that merges news items fetched from the server with messages read from the local
 * database, newest group on top. onCreate binds the ListView to an adapter over the shared
 * messageItemList and then sends the news request. On success, loadMessages appends every server
 * entry marked type "1", then every database row marked type "2", reverses the whole list and
 * refreshes the adapter. A tap checks the item's type: "1" opens the web page detail with the
 * item's URL, and any other type opens the detail screen with the whole item.
 */
package com.welriria.aiandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.welriria.aiandroid.DataBaseUtils.SystemMessageHelper;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.MessageCenterAdapter;
import com.welriria.aiandroid.model.MessageItem;
import com.welriria.aiandroid.util.CJJSONObject;
import com.welriria.aiandroid.view.CJToolBar;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageCenterActivity extends AppCompatActivity implements MessageCenterAdapter.OnMessageItemClickListener {

    ListView messageListView;
    CJToolBar message_center_tools;
    /**
     * The adapter holds this same list instance, so items added in loadMessages appear only once
     * notifyDataSetChanged is called.
     */
    final ArrayList<MessageItem> messageItemList = new ArrayList<MessageItem>();

    /**
     * Set to the number of server entries each time a response is parsed.
     */
    private int flag = 0;  //获取消息数量标志位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_message_center);
        messageListView = (ListView) findViewById(R.id.messageCenterListView);
        message_center_tools = (CJToolBar) findViewById(R.id.message_center_tools);
        message_center_tools.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This activity is passed as the click listener, so taps come back through
        // messageItemClick with positions into messageItemList.
        final MessageCenterAdapter adapter = new MessageCenterAdapter(this, messageItemList, this);
        messageListView.setAdapter(adapter);

        // onError is empty, so a failed request leaves the list empty, and the database rows are
        // not shown either, because they are loaded only inside loadMessages.
        RequestManager.getInstance().request("http://203.0.113.10:9090/portal/app/getNewsList", null, new RequestCallback() {
            @Override
            protected void onSuccess(Object responseInfo) {
                loadMessages((JSONObject) responseInfo);
            }

            @Override
            protected void onError(Exception e) {

            }

            protected void loadMessages(JSONObject json) {
                try {
                    JSONArray array = json.getJSONArray("content");
                    flag = array.length();
                    for (int a = 0; a < array.length(); a++) {
                        JSONObject obj = array.getJSONObject(a);
                        CJJSONObject cjjsonObject = new CJJSONObject(obj);
                        MessageItem item = new MessageItem();
                        item.contentUrl = cjjsonObject.getString("url");
                        item.messageTitle = cjjsonObject.getString("title");
                        item.messageContent = cjjsonObject.getString("intro");

                        item.id = cjjsonObject.getInt("id");
                        // Type "1" marks server items; messageItemClick uses it to open them in
                        // MessageDetail.
                        item.type = "1";
                        // pushDate is taken as seconds and multiplied by 1000 to get the
                        // milliseconds Date expects. It is then formatted as a two-digit year,
                        // month and day joined by slashes, in the device's default time zone.
                        long timeStamp = cjjsonObject.getLong("pushDate");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
                        item.messageTime = simpleDateFormat.format(new Date(timeStamp * 1000));
                        messageItemList.add(item);
                    }
                    // A database failure is only logged; the server items already added are still
                    // reversed and shown.
                    try {
                        ArrayList<MessageItem> userList = (ArrayList<MessageItem>) SystemMessageHelper.getInstance(MessageCenterActivity.this).getDao(MessageItem.class).queryForAll();
                        for (int jj = 0; jj < userList.size(); jj++) {
                            MessageItem messageItem = userList.get(jj);
                            messageItem.type = "2";
                            messageItemList.add(messageItem);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // The list is reversed after both appends. With server items S1, S2 followed
                    // by database rows D1, D2, the displayed order becomes D2, D1, S2, S1.
                    Collections.reverse(messageItemList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // If parsing fails, for example because "content" is missing, any items added
                    // before the failure stay in the list, but the adapter is not notified.
                    e.printStackTrace();
                }
            }

        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The toolbar home button closes the screen; every menu item is reported as handled by
            // returning true.
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void messageItemClick(int position) {
        if ("1".equals(messageItemList.get(position).type)) {
            Intent intent = new Intent(MessageCenterActivity.this, MessageDetail.class);
            intent.putExtra("contentUrl", messageItemList.get(position).contentUrl);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MessageCenterActivity.this, MessageCenterDetailActivity.class);
            // The item goes through as a Serializable extra; MessageCenterDetailActivity reads it
            // back with getSerializableExtra under the same key.
            intent.putExtra("messageItem", messageItemList.get(position));
            startActivity(intent);
        }

    }
}
