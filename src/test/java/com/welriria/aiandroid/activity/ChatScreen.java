package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welriria.aiandroid.Jobs;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.getlatestversion.GetLatestVersionService;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.drakeet.multitype.MultiTypeAdapter;
import standin.StandInServer;

/**
 * What the chat tests share: the stand-in server, and the program run from its launcher as the
 * system would run it (the services and screens it starts are started, the ones shown are closed
 * again at the end).
 */
final class ChatScreen {
    /**
     * Started anew for each test by start() and stopped by stop().
     */
    static StandInServer server;
    /**
     * The screens show() made, in order; stop() destroys them newest first.
     */
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    private ChatScreen() {
    }

    static void start() throws IOException {
        server = StandInServer.start();
    }

    static void stop() throws Exception {
        // Settled first, so the app's last requests are answered before the server goes away.
        settle();
        for (int i = shown.size() - 1; i >= 0; i--) {
            try {
                shown.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself
            }
        }
        shown.clear();
        // Runs what the destroyed screens posted, while the server is still up.
        idle();
        server.stop();
        Jobs.endProcess();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        Jobs.await(condition, 20000);
    }

    /** Waits until the app has sent the server nothing new for a while (its last requests answered). */
    static void settle() throws Exception {
        // -1 never equals a size, so at least one pass runs. Each pass gives the app about 300 ms
        // (10 × 30 ms, idling the looper each time) and the loop ends after a pass with no new
        // request. A request sent later than that is not waited for.
        int seen = -1;
        while (seen != server.requests().size()) {
            seen = server.requests().size();
            for (int i = 0; i < 10; i++) {
                Thread.sleep(30);
                idle();
            }
        }
    }

    /** A user registered at the server by phone and kept by the app as its user. */
    static User storeUser(String phone) {
        // The server's registration JSON is read through the app's own parser, so the user kept
        // has the id the server gave.
        User user = JsonParser.parseValue(server.registerPhone(phone).toString(), JsonParser.getJavaType(User.class));
        PreferencesUtils.getInstance().setUser(user);
        return user;
    }

    /** LauncherActivity with its permissions granted, and the version check it starts. */
    static void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the launcher is shown, so it never stops to ask.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        show(LauncherActivity.class, null);
        // Robolectric records a started service without running it, so the version service is
        // created and started here.
        Intent check = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GetLatestVersionService.class, check).create().startCommand(0, 1);
    }

    /** The next screen the program starts (waiting for it, also through delayed messages), shown. */
    static <T extends Activity> T follow(Class<T> screen) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            // Each poll advances the clock 2 s, so starts posted with a delay come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return show(screen, intent);
    }

    static <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume. It is recorded so stop() can
        // destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    /** The controller of a screen shown, to take it through its lifecycle. */
    static ActivityController<?> controllerOf(Activity screen) {
        for (ActivityController<?> controller : shown) {
            // Compared by identity.
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new IllegalArgumentException(screen + " was not shown");
    }

    /** The chat screen reached from the launcher, no update being offered, once the program is quiet. */
    static AIMessageActivity open() throws Exception {
        launch();
        AIMessageActivity chat = follow(AIMessageActivity.class);
        // Settled so the requests the chat sends on opening are answered before the test begins.
        // nearbySearchesForTheThingAskedFor relies on this.
        settle();
        return chat;
    }

    /** Types the text into the input and sends it. */
    static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_text)).setText(text);
        chat.findViewById(R.id.send_button).performClick();
        // Runs only what the click posted. Server answers come later on other threads, so callers
        // still need waitFor.
        idle();
    }

    static List<?> messages(Activity chat) {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.message_list);
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    static Object last(Activity chat) {
        List<?> messages = messages(chat);
        // An empty list throws IndexOutOfBoundsException.
        return messages.get(messages.size() - 1);
    }

    /** The texts the message list shows, once laid out, top to bottom. */
    static List<String> texts(Activity chat) {
        List<String> texts = new ArrayList<>();
        collect(laidOut(chat), texts);
        return texts;
    }

    /** The texts each message shows, a line per message with its kind. */
    static List<String> shownMessages(Activity chat) {
        RecyclerView list = laidOut(chat);
        List<String> lines = new ArrayList<>();
        // Every position must fit in the 20000 px laid out, else findViewHolderForAdapterPosition
        // returns null here.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.findViewHolderForAdapterPosition(i).itemView, texts);
            lines.add(messages(chat).get(i).getClass().getSimpleName() + ": " + String.join(" | ", texts));
        }
        return lines;
    }

    /** Taps the newest view of the message list showing the text (the view around it that takes taps). */
    static void tap(Activity chat, String text) {
        View view = find(laidOut(chat), text);
        assertTrue("nothing shows " + text, view != null);
        // Climbs to the nearest ancestor with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // Compared after trimming, and otherwise exactly, so quoted shortcut texts are passed with
        // their quotes.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        // Children are searched last to first, so the newest matching message wins. A view that is
        // not a group starts at -1 and skips the loop.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static RecyclerView laidOut(Activity chat) {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.message_list);
        // RecyclerView binds only the rows that fit, so a 1080 × 20000 px window is used, tall
        // enough for every message in these tests.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static void collect(View view, List<String> texts) {
        // Visibility is checked only on the TextView itself. A hidden group's visible children are
        // still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
