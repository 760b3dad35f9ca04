// Stand-in for the JPush SDK's JPushInterface (push service client): no server is reached. init
// gives the install a registration id; pushes are handed in through the stand-in's own calls
// deliverNotification / openNotification and reach the app as the broadcasts its push receiver
// handles, unless push is stopped. See README "Stand-ins".
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The push's extra fields, a JSON object in a string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_ID = "registration_id";
    private static final String KEY_STOPPED = "stopped";
    /** Extra of the registration broadcast: the id given. */
    private static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Registers the install: the first time it gets a new id, then announced by broadcast. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ID, "");
        if (id.isEmpty()) {
            byte[] bytes = new byte[9];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            id = sb.substring(0, 18);
            prefs.edit().putString(KEY_ID, id).apply();
        }
        Intent intent = broadcast(context, ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    /** The install's id; empty until init has run. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_ID, "");
    }

    /** Usage statistics of the real SDK: nothing to do here. */
    public static void onResume(Context context) {
    }

    /**
     * This only stores a flag that deliver checks, whereas the real SDK stops its push service
     * here.
     */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /**
     * Own call of the stand-in (not in the real SDK): a notification arrives, carrying
     * {@code extrasJson} as EXTRA_EXTRA. False, and nothing is delivered, while push is stopped
     * or before init.
     */
    public static boolean deliverNotification(Context context, String extrasJson) {
        return deliver(context, ACTION_NOTIFICATION_RECEIVED, extrasJson);
    }

    /**
     * Own call of the stand-in (not in the real SDK): the user taps a notification that carried
     * {@code extrasJson}. False, and nothing is delivered, while push is stopped or before init.
     */
    public static boolean openNotification(Context context, String extrasJson) {
        return deliver(context, ACTION_NOTIFICATION_OPENED, extrasJson);
    }

    private static boolean deliver(Context context, String action, String extrasJson) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_ID, "").isEmpty() || prefs.getBoolean(KEY_STOPPED, false)) {
            return false;
        }
        Intent intent = broadcast(context, action);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        context.sendBroadcast(intent);
        return true;
    }

    private static Intent broadcast(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
