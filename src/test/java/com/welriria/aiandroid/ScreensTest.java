package com.welriria.aiandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.welriria.aiandroid.activity.CarInfoActivity;
import com.welriria.aiandroid.activity.FeedBackActivity;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private StandInServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        user = Jobs.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        final FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedBackContent)).setText("导航声音太小 & 偶尔卡顿");
        screen.findViewById(R.id.sendFeedBack).performClick();

        Jobs.await(() -> !server.feedback().isEmpty());
        assertEquals("导航声音太小 & 偶尔卡顿", server.feedback().get(0).get("content").asText());
        assertEquals(String.valueOf(user.getId()), server.feedback().get(0).get("uid").asText());
        Jobs.await(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void carInfoShowsTheServersMileageAndSendsTheNewOne() throws Exception {
        PreferencesUtils.getInstance().setCarId("1");
        CarInfoActivity screen = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        final TextView distance = (TextView) screen.findViewById(R.id.tv_distance);
        Jobs.await(() -> "0KM".equals(distance.getText().toString()));

        screen.findViewById(R.id.rl_distance).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("12000");
        dialog.findViewById(R.id.sure).performClick();
        Jobs.await(() -> "12000".equals(server.user(user.getId()).path("mileage").asText()));

        screen = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        final TextView shown = (TextView) screen.findViewById(R.id.tv_distance);
        Jobs.await(() -> "12000KM".equals(shown.getText().toString()));
    }
}
