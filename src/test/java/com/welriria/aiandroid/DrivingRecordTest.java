/*
 * Robolectric tests of the driving-record screens, run against a server that StandInServer.start()
 * brings up for each test. Trips are placed on the server through the same upload URL the app
 * calls. LastRecordActivity is then built, and its list is read once the server's answer has
 * filled it. RecordDetailActivity is built directly from an intent that carries a DrivingData.
 * Each test first signs in a user, and tearDown stops the server.
 */
package com.welriria.aiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welriria.aiandroid.activity.LastRecordActivity;
import com.welriria.aiandroid.activity.RecordDetailActivity;
import com.welriria.aiandroid.model.DrivingData;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DrivingRecordTest {
    private StandInServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        user = Jobs.signIn(server, "13800000002");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // PreferencesUtils is a static singleton. Without this it would carry this application's
        // user into the next test in the same JVM.
        Jobs.freshPrefs();
    }

    /**
     * Uploads one trip for the signed-in user. query holds the remaining fields as name=value
     * pairs joined by '&'.
     */
    private void report(long date, String query) throws Exception {
        Jobs.get(StandInServer.APP_BASE + "/drive/app/upDrivingReport?uid=" + user.getId() + "&report_date=" + date + "&" + query);
    }

    /**
     * Zeroing minute through millisecond makes two calls on the same day return the same instant.
     * The report_date comparison in the first test relies on that.
     */
    private static long daysAgoAt8(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    @Test
    public void lastRecordSumsTheTripsAndOpensOne() throws Exception {
        report(daysAgoAt8(10), "total_mileage=5000&total_time=600000&high_speed=10");
        report(daysAgoAt8(1), "total_mileage=12345.6&total_time=1800000&high_speed=20"
                + "&sharp_turn_count=1&sudden_braking_count=2&repidly_speed_up_count=3");

        final LastRecordActivity screen = Robolectric.buildActivity(LastRecordActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_listView);
        // Three rows are the header plus one per trip. The count is reached only after the
        // server's answer arrives on another thread, so await keeps idling the main looper until
        // then.
        Jobs.await(() -> list.getAdapter().getCount() == 3);

        View header = list.getAdapter().getView(0, null, list);
        // 17.35km is both trips together: 5000 + 12345.6 = 17345.6 m. The week figure 12.35km
        // holds only the trip of one day ago.
        assertEquals("17.35km", text(header, R.id.tv_dataTotal));
        assertEquals("12.35km", text(header, R.id.tv_dataWeek));
        // 24.69 comes from the second trip alone: 12345.6 m over 1800 s is 6.859 m/s, times 3.6
        // gives km/h.
        assertEquals("24.69", text(header, R.id.tv_avarSpeed));
        // 72.00 is high_speed 20 multiplied by 3.6.
        assertEquals("72.00", text(header, R.id.tv_highestSpeed));
        // These are the second trip's counts, read in the order turns, braking, speeding up.
        assertEquals("1 2 3", text(header, R.id.tv_hurryTurns) + " " + text(header, R.id.tv_braks) + " " + text(header, R.id.tv_hurry_speed_up));

        // Row 1 is the trip of one day ago, so the list puts the newest trip first. Its tv_click
        // starts RecordDetailActivity with the trip as a Serializable extra.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.tv_click).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(daysAgoAt8(1), ((DrivingData) opened.getSerializableExtra("drivingData")).report_date);
    }

    /**
     * Uses the same figures as the first test's second report. The idle afterwards lets work the
     * screen posted while starting run before anything is read.
     */
    private static RecordDetailActivity recordDetail() {
        DrivingData trip = new DrivingData();
        trip.total_mileage = 12345.6;
        trip.total_time = 1800000;
        trip.high_speed = 20;
        trip.sudden_braking_count = 2;
        trip.sharp_turn_count = 1;
        trip.rapidly_speed_up_count = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity.class).putExtra("drivingData", trip);
        RecordDetailActivity screen = Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
        Jobs.idle();
        return screen;
    }

    @Test
    public void recordDetailScoresTheTripAndSharesItsPicture() throws Exception {
        RecordDetailActivity screen = recordDetail();

        String shown = Jobs.texts(screen.findViewById(R.id.rootlayout));
        // The score line ends in 分. 24 is the average speed 24.69 km/h with its decimals dropped.
        // The sentence shows 12345.6 m as 12.35 km.
        assertTrue(shown, shown.contains("93分\n"));
        assertTrue(shown, shown.contains("\n24\n"));
        assertTrue(shown, shown.contains("你上一次出行行驶12.35公里，造成碳排放3043.04克"));

        // ShareAction.shared() keeps every share made in the JVM, so the share made by this tap is
        // found at the size read just before it.
        int before = ShareAction.shared().size();
        Jobs.find(screen.findViewById(R.id.toolBar), "分享").performClick();
        Jobs.idle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.weixin).performClick();
        Jobs.idle();

        ShareAction share = ShareAction.shared().get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // The weixin item shares a picture of the screen, and that bitmap must be 1080 pixels
        // wide.
        assertEquals(1080, share.getMedia().getBitmap().getWidth());
    }

    @Test
    public void recordDetailOpensWhereDecimalsAreWrittenWithAComma() throws Exception {
        Locale before = Locale.getDefault();
        // Under Locale.GERMANY decimals format with a comma, so a total distance stored as "12,35"
        // must still be read and scored. The finally block restores the default because the locale
        // is JVM-wide and would carry into later tests.
        Locale.setDefault(Locale.GERMANY);
        PreferencesUtils.getInstance().setTotalDistance("12,35"); // kept by an earlier trip
        try {
            String shown = Jobs.texts(recordDetail().findViewById(R.id.rootlayout));
            assertTrue(shown, shown.contains("93分\n"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
