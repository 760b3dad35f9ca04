/*
 * Tests SettingsActivity's back button and push switch. Back finishes the screen with result code
 * 111. The push switch, on at first, stores isJpush in PreferencesUtils, and deliverNotification's
 * return value shows whether pushes are refused or accepted. Jobs.endProcess runs after each test.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.welriria.aiandroid.Jobs;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void stop() throws Exception {
        Jobs.endProcess();
    }

    @Test
    public void backAnswers111() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.leftImage((ViewGroup) screen.findViewById(R.id.settings_toolbar)).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(111, shadowOf(screen).getResultCode());
    }

    @Test
    public void pushSwitchStopsAndResumesPushes() {
        // JPush is started before the screen is built so the switch acts on a running push
        // service.
        JPushInterface.init(RuntimeEnvironment.getApplication());
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton push = (CompoundButton) screen.findViewById(R.id.switch_push);
        assertTrue(push.isChecked());

        push.performClick();
        assertFalse(PreferencesUtils.getInstance().isJpush());
        // While the switch is off, a delivery is refused, which deliverNotification reports as
        // false.
        assertFalse(JPushInterface.deliverNotification(screen, "{}"));

        push.performClick();
        assertTrue(PreferencesUtils.getInstance().isJpush());
        // Switching back on both restores the stored preference and lets deliveries through again.
        assertTrue(JPushInterface.deliverNotification(screen, "{}"));
    }
}
