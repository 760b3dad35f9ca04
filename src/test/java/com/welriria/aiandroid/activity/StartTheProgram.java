package com.welriria.aiandroid.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.iflytek.cloud.SpeechSynthesizer;
import com.welriria.aiandroid.DeviceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The README's start command (not part of the test suite: its name is not a test's): the stand-in
 * server, LauncherActivity with its permissions granted, the version check, the chat screen; one
 * utterance typed (-Dutterance=..., 今天天气怎么样 by default) and, once the program is quiet, the
 * messages the screen shows, the screen an answer opened and the texts spoken, printed. The device's
 * part: it is in Beijing (39.915, 116.404) for what asks for its position, its contacts are
 * {@link Contacts}, and its media player knows the stand-in music service's songs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTheProgram {
    /**
     * Latitude, then longitude: the Beijing position named above.
     */
    private static final BDLocation HERE = new BDLocation(39.915, 116.404, 0f);

    @Test
    public void run() throws Exception {
        String utterance = System.getProperty("utterance", "今天天气怎么样");
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the contacts authority so the program's contact queries reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The permissions are granted before anything starts, so screens that check them find them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        for (JsonNode song : new ObjectMapper().readTree(getClass().getResource("/stubs-data/music.json")).get("songs")) {
            // Each song's download URL gets a 180000 ms (3 minute) duration and no preparation
            // delay. ShadowMediaPlayer rejects a data source it has no MediaInfo for.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.get("downloadUrl").asText()),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        ChatScreen.start();
        try {
            System.out.println("stand-in server on 127.0.0.1:" + ChatScreen.server.port());
            AIMessageActivity chat = ChatScreen.open();
            // The first request sent is printed as the version check; with no request at all this
            // throws.
            System.out.println("LauncherActivity: version check " + ChatScreen.server.requests().get(0));
            System.out.println("AIMessageActivity open, " + ChatScreen.messages(chat).size() + " messages");
            System.out.println("> " + utterance);
            ChatScreen.type(chat, utterance);
            // Starting at -1 makes the loop run at least once.
            int shown = -1;
            int sent = -1;
            // Repeats until a pass changes neither the count of shown messages nor the count of
            // requests. The position is delivered on every pass, since an answer may ask for it at
            // any point.
            while (shown != ChatScreen.messages(chat).size() || sent != ChatScreen.server.requests().size()) {
                shown = ChatScreen.messages(chat).size();
                sent = ChatScreen.server.requests().size();
                LocationClient.deliver(HERE);
                ChatScreen.settle();
            }
            System.out.println("AIMessageActivity shows " + ChatScreen.messages(chat).size() + " messages");
            for (String line : ChatScreen.shownMessages(chat)) {
                System.out.println(line);
            }
            // Drains every started intent. One with no component is an implicit one, such as a
            // call, so its action and data are printed instead.
            for (Intent opened; (opened = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("opened: " + (opened.getComponent() != null
                        ? opened.getComponent().getShortClassName() : opened.getAction() + " " + opened.getData()));
            }
            for (String text : SpeechSynthesizer.spoken()) {
                System.out.println("spoken: " + text);
            }
        } finally {
            // Stopped in finally so a failing run still shuts the server down.
            ChatScreen.stop();
        }
    }

    /** The device's contacts (Robolectric has no contacts provider): phone rows found by display name. */
    public static class Contacts extends DeviceProvider {
        private static final String[][] PEOPLE = {{"妈妈", "13900000001"}, {"爸爸", "13900000002"}, {"老王", "13900000003"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] person : PEOPLE) {
                if (args == null || person[0].equals(args[0])) {
                    rows.addRow(person);
                }
            }
            return rows;
        }
    }
}
