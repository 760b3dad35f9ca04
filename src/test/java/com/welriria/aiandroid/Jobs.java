package com.welriria.aiandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.car.terms.ActionDictionary;
import com.car.terms.FrameTable;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.garvidor.didi.openapi.location.LocationService;
import com.welriria.aiandroid.DataBaseUtils.DatabaseHelper2;
import com.welriria.aiandroid.DataBaseUtils.SystemMessageHelper;
import com.welriria.aiandroid.Speech.SemanticTools;
import com.welriria.aiandroid.listener.LocationDispatcher;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Shared steps of the job tests: a signed-in user, the main looper, waiting for the server. */
public final class Jobs {
    private Jobs() {
    }

    /** Forgets the PreferencesUtils of this or an earlier test's application (it is a static singleton). */
    static void freshPrefs() throws Exception {
        // Drops only the singleton; the next getInstance builds one for the current application.
        forget(PreferencesUtils.class, "instance");
    }

    /** Drops the location listeners earlier tests left in the dispatcher (a static singleton). */
    public static void forgetLocationListeners() throws Exception {
        Field listeners = LocationDispatcher.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(LocationDispatcher.getInstance())).clear();
    }

    /**
     * Each test runs a new application in the same JVM: what the app keeps once per process (its
     * location client running and the listeners waiting for its fixes, the Didi location part's
     * thread and last fix, the parser's dictionaries as served, the history and system-message
     * databases, its preferences) is dropped, as the end of its process would.
     */
    public static void endProcess() throws Exception {
        forgetLocationListeners();
        // Stops the running client before its listeners and the parts that hold state are dropped.
        MainApplication.getInstance().stopLocation();
        Object didi = forget(LocationService.class, "instance");
        // The thread field is static; release runs on the instance just dropped, and only when a
        // thread was started.
        Field thread = LocationService.class.getDeclaredField("thread");
        thread.setAccessible(true);
        if (thread.get(null) != null) {
            Method release = LocationService.class.getDeclaredMethod("release");
            release.setAccessible(true);
            release.invoke(didi);
        }
        // Closed so the next application opens its own databases instead of reusing this process's
        // connections.
        DatabaseHelper2 history = (DatabaseHelper2) forget(DatabaseHelper2.class, "instance");
        if (history != null) history.close();
        SystemMessageHelper messages = (SystemMessageHelper) forget(SystemMessageHelper.class, "instance");
        if (messages != null) messages.close();
        freshPrefs();
        forget(SemanticTools.class, "semanticToolsInstance");
        forget(ActionDictionary.class, "instance");
        forget(FrameTable.class, "instance");
    }

    /** Sets the static field to null; answers what it held. */
    private static Object forget(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object kept = field.get(null);
        // Sets the field to null after reading it, so the caller can still close or release the
        // old value.
        field.set(null, null);
        return kept;
    }

    /** Registers the phone on the server and stores the user in the app, as sign-in does. */
    static User signIn(StandInServer server, String phone) throws Exception {
        // The preferences must belong to the current application before the user is stored.
        freshPrefs();
        ObjectNode answer = server.registerPhone(phone);
        // Parsed the way the app parses the server's answer, so the user's id matches the
        // server's.
        User user = JsonParser.parseValue(answer.toString(), JsonParser.getJavaType(User.class));
        PreferencesUtils.getInstance().setUser(user);
        return user;
    }

    /** A GET to one of the servers the app names (through the proxy setting); answers the body. */
    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until the end of the body, then decodes it as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** Every text shown in the view and its children, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // One line per text, so a test can match a whole line such as "\n24\n".
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The first view under root that shows exactly this text, or null. */
    public static View find(View root, String text) {
        // The whole text must match; children are searched depth first, in order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, 15000);
    }

    /** The same, giving up after that many milliseconds. */
    public static void await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Runs work already posted before the first check.
        idle();
        while (!condition.call()) {
            // Wall-clock time, since the answers come from real threads, not from the looper's
            // clock.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
            idle();
        }
        // Runs what the arrival posted, such as a toast or a list update.
        idle();
    }
}
