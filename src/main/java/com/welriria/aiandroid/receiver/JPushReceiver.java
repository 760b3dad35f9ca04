/*
 * Handles JPush broadcasts. The registration and custom-message actions are only logged. When a
 * notification arrives, its JSON extra is parsed, stored and announced to the user; when a
 * notification is opened, AIMessageActivity is launched. On arrival the string flag chooses the
 * path: flags 0 and 1 fill a MessageItem and save it through SystemMessageHelper, while flags 2,
 * 3, 5 and 7 build a JpushMessage, drop a repeat of the last pushTime, wrap the data in a display
 * message serialized with Gson and store it as a HistoryMessage via saveMessage. PreferencesUtils
 * holds the shared push state in its touched, clickable and show flags, and clickable decides
 * whether opening the notification does anything. After parsing, a dialog is shown over other
 * foreground screens, or the chat screen is told directly through AIMessageListener.
 */
package com.welriria.aiandroid.receiver;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.welriria.aiandroid.AIMessage.builder.TextMessage;
import com.welriria.aiandroid.AIMessage.element.UrlMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.PushPictureMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.NewsMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.ThumbMessage;
import com.welriria.aiandroid.DataBaseUtils.DatabaseHelper2;
import com.welriria.aiandroid.DataBaseUtils.HistoryMessage;
import com.welriria.aiandroid.DataBaseUtils.SystemMessageHelper;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.activity.AIMessageActivity;
import com.welriria.aiandroid.activity.LauncherActivity;
import com.welriria.aiandroid.activity.LoginActivity;
import com.welriria.aiandroid.listener.AIMessageListener;
import com.welriria.aiandroid.model.JpushMessage;
import com.welriria.aiandroid.model.MessageItem;
import com.welriria.aiandroid.util.CJJSONObject;
import com.welriria.aiandroid.util.CommonUtil;
import com.welriria.aiandroid.util.GsonUtils;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.ActionSheet.CJTools;
import com.welriria.aiandroid.view.CJAllDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.c_2;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    /**
     * Fetched on the first broadcast and kept for later broadcasts on the same instance.
     */
    private NotificationManager notificationManager;
    /**
     * The last dialog built when a notification arrived. The open action dismisses it if it is
     * still showing on this same instance.
     */
    private CJAllDialog dialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = new Bundle();
        bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            Log.d(TAG, "接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            // Set as soon as a notification arrives. saveMessage and the unknown-flag branch reset
            // it to false, while flags 0, 1, 4 and 6 and dropped repeats leave it true.
            PreferencesUtils.getInstance().setTouched(true);
            // Only some of these objects get filled, depending on flag. message is also what the
            // chat screen receives at the end, so for flags 0, 1, 4 and 6 it arrives with no
            // fields set.
            MessageItem mWelriRiaMessage = new MessageItem();
            HistoryMessage historyMessage = new HistoryMessage();
            JpushMessage message = new JpushMessage();
            // Stays null if parsing fails before the flag is read; then no dialog content is set,
            // and the chat screen is not notified when AIMessageActivity is on top.
            String flag = null;
            try {
                // The push payload is the JSON string stored under JPush's EXTRA_EXTRA key.
                String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
                //获取推送标识
                CJJSONObject contentJson = new CJJSONObject(content);
                flag = contentJson.getString("flag");

                if ("0".equals(flag) || "1".equals(flag)) {
                    //Flag为0，或1时正常赋值
                    mWelriRiaMessage.answer = contentJson.getString("answer");   //推送的文本
                    mWelriRiaMessage.soundUrl = contentJson.getString("soundUrl");
                    mWelriRiaMessage.duration = contentJson.getString("duration");
                    mWelriRiaMessage.replyHead = contentJson.getString("replyHead");//头像
                    mWelriRiaMessage.replyName = contentJson.getString("replyName");
                    mWelriRiaMessage.replyDes = contentJson.getString("replyDes");
                    mWelriRiaMessage.question = contentJson.getString("question");
                    mWelriRiaMessage.replyHonor = contentJson.getString("replyHonor");
                    // The time is the local receive time formatted as a Chinese date, not a value
                    // taken from the payload.
                    mWelriRiaMessage.time = CommonUtil.formatChineseDate(System.currentTimeMillis());
                    // The item is kept as the last push in preferences and also inserted as a new
                    // row. Setting clickable to true lets a later tap on the notification open the
                    // chat screen.
                    PreferencesUtils.getInstance().setLastPush(mWelriRiaMessage);
                    SystemMessageHelper.getInstance(context).getDao(MessageItem.class).create(mWelriRiaMessage);
                    PreferencesUtils.getInstance().setClickable(true);
                } else if ("2".equals(flag)) {
                    String answer = contentJson.getString("content");
                    String title = contentJson.getString("title");
                    String url = contentJson.getString("imageUrl");
                    String newsUrl = contentJson.getString("newsUrl");
                    String pushTime = contentJson.getString("pushTime");
                    String guideUrl = contentJson.getString("guildUrl");
                    message.setFlag("2");
                    message.setGuildUrl(guideUrl);
                    message.setPushTime(pushTime);
                    message.setContent(answer);
                    message.setTitle(title);
                    message.setImageUrl(url);
                    message.setNewsUrl(newsUrl);

                    // Repeat check: the stored last push time is turned into a decimal string and
                    // compared with pushTime. For example, a stored 1500 and a pushTime of "1500"
                    // match, so the push is dropped with no save and no dialog, because the return
                    // also skips the dialog step below.
                    if ((PreferencesUtils.getInstance().getJpushLastTime() + "").equals(pushTime)) {
                        PreferencesUtils.getInstance().setJpushLastTime(Long.parseLong(pushTime));
                        return;
                    }

                    // An empty pushTime skips the update, so Long.parseLong is never called on an
                    // empty string.
                    if (!"".equals(pushTime)) {
                        PreferencesUtils.getInstance().setJpushLastTime(Long.parseLong(pushTime));
                    }

                    // Fills the related-question list before the message is logged and later
                    // handed to the chat screen.
                    parseQuestionsRelate(message, contentJson);
                    MainApplication.log("message" + message.toString());

                    // For flag 2 only the content text is kept in history, wrapped in a
                    // TextBubbleMessage and serialized with Gson.
                    TextBubbleMessage textMessageTemplate = new TextBubbleMessage(message.getContent());
                    String json = GsonUtils.getInstance().toJson(textMessageTemplate);

                    // Stored rows are tied to the current user's id, so getUser must return a user
                    // at this point.
                    long id = PreferencesUtils.getInstance().getUser().getId();
                    HistoryMessage history = new HistoryMessage(json, System.currentTimeMillis(), TextBubbleMessage.class.getName(), id, TextBubbleMessage.class.getName());
                    // The content text becomes the last system message, which ReplyDialogHandler
                    // later sends as guildContent.
                    saveMessage(context, history, answer);
                } else if ("3".equals(flag)) {
                    String thumbUrl = contentJson.getString("thumb");
                    String guideUrl = contentJson.getString("guildUrl");
                    String pushTime = contentJson.getString("pushTime");
                    String title = contentJson.getString("title");

                    message.setFlag("3");
                    message.setGuildUrl(guideUrl);
                    message.setPushTime(pushTime);
                    message.setTitle(title);
                    message.setThumb(thumbUrl);

                    if ((PreferencesUtils.getInstance().getJpushLastTime() + "").equals(pushTime)) {
                        PreferencesUtils.getInstance().setJpushLastTime(Long.parseLong(pushTime));
                        return;
                    }

                    if (!"".equals(pushTime)) {
                        PreferencesUtils.getInstance().setJpushLastTime(Long.parseLong(pushTime));
                    }

                    parseQuestionsRelate(message, contentJson);
                    MainApplication.log("message" + message.toString());

                    // The thumbnail entry stores the title, thumbnail, guide URL and push time,
                    // but no content text.
                    ThumbMessage thumbMessage = new ThumbMessage(message.getTitle(), message.getThumb(), message.getGuildUrl(), message.getPushTime());
                    String json = GsonUtils.getInstance().toJson(thumbMessage);

                    long id = PreferencesUtils.getInstance().getUser().getId();
                    HistoryMessage history = new HistoryMessage(json, System.currentTimeMillis(), ThumbMessage.class.getName(), id, ThumbMessage.class.getName());
                    // Flag 3 stores a fixed content URI string as the last system message instead
                    // of text, so the reply dialog forwards that string.
                    saveMessage(context, history, "content://com.welriria.aiandroid.authority");
                } else if ("4".equals(flag)) {
                    // flag 4 不做处理
                } else if ("5".equals(flag)) {
                    String answer = contentJson.getString("content");
                    String title = contentJson.getString("title");
                    String newUrl = contentJson.getString("newsUrl");
                    String pushTime = contentJson.getString("pushTime");

                    message.setFlag("5");
                    message.setPushTime(pushTime);
                    message.setContent(answer);
                    message.setTitle(title);
                    message.setNewsUrl(newUrl);

                    // Unlike flags 2, 3 and 7, a repeat here returns without rewriting the stored
                    // time. The result is the same, because the two values already match.
                    if ((PreferencesUtils.getInstance().getJpushLastTime() + "").equals(pushTime))
                        return;

                    if (!"".equals(pushTime))
                        PreferencesUtils.getInstance().setJpushLastTime(Long.parseLong(pushTime));

                    parseQuestionsRelate(message, contentJson);
                    MainApplication.log("message" + message.toString());

                    // The news entry carries the flag, title, content, news URL and push time.
                    NewsMessage urlMessage = new NewsMessage(message.getFlag(), message.getTitle(),
                            message.getContent(), message.getNewsUrl(), message.getPushTime());
                    String json = GsonUtils.getInstance().toJson(urlMessage);
                    long id = PreferencesUtils.getInstance().getUser().getId();
                    HistoryMessage history = new HistoryMessage(json, System.currentTimeMillis(), NewsMessage.class.getName(), id, NewsMessage.class.getName());
                    saveMessage(context, history, answer);
                } else if ("6".equals(flag)) {
                    // flag 6 不做处理
                } else if ("7".equals(flag)) {
                    String guideUrl = contentJson.getString("guildUrl");
                    String pushTime = contentJson.getString("pushTime");
                    String title = contentJson.getString("title");
                    String newUrl = contentJson.getString("newsUrl");
                    String answer = contentJson.getString("content");

                    message.setFlag("7");
                    message.setGuildUrl(guideUrl);
                    message.setPushTime(pushTime);
                    message.setTitle(title);
                    message.setNewsUrl(newUrl);
                    message.setContent(answer);
                    if ((PreferencesUtils.getInstance().getJpushLastTime() + "").equals(pushTime)) {
                        PreferencesUtils.getInstance().setJpushLastTime(Long.parseLong(pushTime));
                        return;
                    }
                    if (!"".equals(pushTime))
                        PreferencesUtils.getInstance().setJpushLastTime(Long.parseLong(pushTime));

                    parseQuestionsRelate(message, contentJson);
                    MainApplication.log("message" + message.toString());

                    // The picture entry carries both the guide URL and the news URL along with the
                    // text fields.
                    PushPictureMessage messageGuide = new PushPictureMessage(message.getFlag(), message.getTitle(),
                            message.getContent(), message.getGuildUrl(), message.getNewsUrl(), message.getPushTime());
                    String json = GsonUtils.getInstance().toJson(messageGuide);
                    long id = PreferencesUtils.getInstance().getUser().getId();
                    HistoryMessage history = new HistoryMessage(json, System.currentTimeMillis(), PushPictureMessage.class.getName(), id, PushPictureMessage.class.getName());
                    saveMessage(context, history, answer);
                } else {
                    // An unknown or missing flag clears clickable and touched. Tapping this
                    // notification then fails the clickable check, so it is only logged as
                    // unhandled.
                    PreferencesUtils.getInstance().setClickable(false);
                    PreferencesUtils.getInstance().setTouched(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                System.out.print(e);
            }
            //系统弹框处理//
            Activity topActivity = CJTools.getTopActivity();
            // A dialog appears only over screens other than the chat, launcher and login screens.
            // With no activity on top, nothing is shown.
            if (topActivity != null && topActivity.getClass() != AIMessageActivity.class
                    && topActivity.getClass() != LauncherActivity.class
                    && topActivity.getClass() != LoginActivity.class) {
                // A new dialog replaces the field every time. If the flag is outside 0 to 7 or
                // null, no content is set before show.
                dialog = new CJAllDialog(topActivity);
                if ("0".equals(flag) || "1".equals(flag)) {
                    dialog.setContent(new GuideDialogHandler());
                } else if ("2".equals(flag) || "3".equals(flag) || "4".equals(flag)
                        || "5".equals(flag) || "6".equals(flag) || "7".equals(flag)) {
                    dialog.setContent(new ReplyDialogHandler());
                }

                // This checks the new dialog, not an earlier one, because the field was just
                // reassigned.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // If the app is in the background, the message stays saved but no dialog appears.
                if (!CommonUtil.isAppInBackground(topActivity)) {
                    dialog.show();
                }

            } else if (topActivity != null && topActivity.getClass() == AIMessageActivity.class) {
                // The chat screen gets the flag as an int. A null or non-numeric flag is logged
                // and ends the broadcast. The cast below requires AIMessageActivity to implement
                // AIMessageListener.
                int flagValue;
                try {
                    flagValue = Integer.parseInt(flag);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "Invalid push flag: " + flag);
                    return;
                }
                ((AIMessageListener) topActivity).onAIMessageArrive(flagValue, message);
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())
                && PreferencesUtils.getInstance().isClickable()) {
            // This branch runs only while clickable is true. Otherwise the opened action falls
            // through to the final else and is only logged.
            Log.d(TAG, "用户点击打开了通知");

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            PreferencesUtils.getInstance().setTouched(false);
            Intent openIntent = new Intent(context, AIMessageActivity.class);
            // NEW_TASK is required because a receiver's context is not an Activity.
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Inserts the history row first, then stores lastMassage for the reply dialog and sets
     * clickable to true, touched to false and show to true. An SQLException from the insert
     * propagates before any preference changes and is caught in onReceive.
     */
    private void saveMessage(Context context, HistoryMessage message, String lastMassage) throws SQLException {
        DatabaseHelper2.getInstance(context.getApplicationContext()).insert(message);
        PreferencesUtils.getInstance().setLastSystemMessage(lastMassage);
        PreferencesUtils.getInstance().setClickable(true);
        PreferencesUtils.getInstance().setTouched(false);
        PreferencesUtils.getInstance().setShow(true);
    }

    /**
     * Reads questionsRelate as a JSON array string and lets Gson map it to a list of
     * QuestionsRelateBean. The TypeToken keeps the generic element type, so "[]" yields an empty
     * list. The result replaces the message's current list.
     */
    private void parseQuestionsRelate(JpushMessage message, CJJSONObject contentJson) {
        String relateString = contentJson.getString("questionsRelate");
        Gson gson = new Gson();
        List<JpushMessage.QuestionsRelateBean> questionsRelates = gson.fromJson(
                relateString,
                new TypeToken<List<JpushMessage.QuestionsRelateBean>>() {
                }.getType()
        );
        message.setQuestionsRelate(questionsRelates);
    }

    /**
     * Builds a UrlMessage from the news URL, a fixed content URI and the title, serializes it, and
     * inserts it as a HistoryMessage for the current user. UrlMessage is passed as the first type
     * name and TextMessage as the second.
     */
    public void saveNewsMessage(JpushMessage message) throws SQLException {
        UrlMessage textMessageTemplate = new UrlMessage(message.getNewsUrl(), "content://com.welriria.aiandroid.authority", message.getNewsUrl(), message.getTitle());
        String json = GsonUtils.getInstance().toJson(textMessageTemplate);
        long id = PreferencesUtils.getInstance().getUser().getId();
        HistoryMessage history = new HistoryMessage(json, System.currentTimeMillis(),
                UrlMessage.class.getName(), id, TextMessage.class.getName());
        DatabaseHelper2.getInstance(c_2.c.getApplicationContext()).insert(history);
    }
}
