// Stand-in for SMSSDK's SMSSDK. SMS verification is an outside sign-in service: getVerificationCode
// issues a random code for the number, which only the own call sentCode(...) reveals (the SMS the phone
// would get); submitVerificationCode checks it. Each registered EventHandler hears the result on the
// main thread: RESULT_COMPLETE with a HashMap of "country" and "phone", or RESULT_ERROR with a Throwable.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 2;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 10;
    public static final int EVENT_GET_VERIFICATION_CODE = 11;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 12;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private static Context context;
    private static String appKey;

    /** Starts the SDK for the app: keeps its context and key. */
    public static synchronized void initSDK(Context appContext, String key, String secret) {
        context = appContext.getApplicationContext();
        appKey = key;
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            codes.put(country + " " + phone, code);
        }
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, numberOf(country, phone));
    }

    /** Own call: the code last sent to this number by SMS, or null when none is pending. */
    public static synchronized String sentCode(String country, String phone) {
        return codes.get(country + " " + phone);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean verified;
        synchronized (SMSSDK.class) {
            String sent = codes.get(country + " " + phone);
            verified = sent != null && sent.equals(code);
            if (verified) {
                codes.remove(country + " " + phone);
            }
        }
        if (verified) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, numberOf(country, phone));
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new IllegalArgumentException("verification code does not match"));
        }
    }

    private static HashMap<String, Object> numberOf(String country, String phone) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("phone", phone);
        return data;
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        final List<EventHandler> listeners;
        synchronized (SMSSDK.class) {
            listeners = new ArrayList<>(handlers);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : listeners) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
