/*
 * Tests the violation-query settings screen with the chat harness started and stopped around each
 * test, and a stored user marked as logged in. The first test asks the chat for violations and
 * opens the settings activity it starts. It fills each text cell through enter and answers the
 * city and car pickers by hand. It confirms today's date and waits until the server's user record
 * holds everything. It then hands the screen's result back to the chat and expects the violation
 * summary. The second test checks that malformed entries are refused with a toast and that the
 * done button neither finishes the screen nor saves.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.Jobs;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.CJCell;
import com.welriria.aiandroid.view.CJToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The violation-query settings, as the chat's violation question opens them. */
@RunWith(RobolectricTestRunner.class)
public class AITraficPeccancyActivityTest {
    private User user;

    @Before
    public void setUp() throws Exception {
        ChatScreen.start();
        // The returned user's id is the key the server record is read by in stored.
        user = ChatScreen.storeUser("13500005555");
        PreferencesUtils.getInstance().setLogin();
    }

    @After
    public void tearDown() throws Exception {
        ChatScreen.stop();
    }

    private String stored(String field) {
        ObjectNode u = ChatScreen.server.user(user.getId());
        // JSON null is mapped to "", as are absent fields, whose asText is already empty.
        return u.path(field).isNull() ? "" : u.path(field).asText();
    }

    /** Taps the cell, types the text into the dialog it opens and confirms. */
    private static void enter(Activity screen, int cell, String text) {
        screen.findViewById(cell).performClick();
        // Idling after the click lets the dialog appear. Idling after confirming lets the entered
        // value be applied before the next cell is tapped.
        ChatScreen.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        dialog.findViewById(R.id.sure).performClick();
        ChatScreen.idle();
    }

    @Test
    public void theCarDetailsAskedForByTheChatAreSavedAndTheQueryGoesOn() throws Exception {
        final AIMessageActivity chat = ChatScreen.show(AIMessageActivity.class, null);
        ChatScreen.type(chat, "查违章");
        // The chat starts the settings screen only after its asynchronous reply. peek leaves the
        // entry queued so that the next line can take it.
        ChatScreen.waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(AITraficPeccancyActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Opened with the chat's own intent, so the extras the chat put there reach the screen.
        AITraficPeccancyActivity screen = ChatScreen.show(AITraficPeccancyActivity.class, asked.intent);

        enter(screen, R.id.car_number, "京A12345");
        enter(screen, R.id.engine, "E1234567");
        enter(screen, R.id.frame_number, "678901");
        enter(screen, R.id.maintenance_mileage, "5000");

        screen.findViewById(R.id.city).performClick();
        ShadowActivity.IntentForResult city = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AITraficPeccancyCitySelect.class.getName(), city.intent.getComponent().getClassName());
        // The city picker's result is delivered with result code 1, carrying both the name and the
        // code.
        shadowOf(screen).receiveResult(city.intent, 1, new Intent().putExtra("cityName", "北京").putExtra("cityCode", "BJ"));

        screen.findViewById(R.id.car_type).performClick();
        ShadowActivity.IntentForResult car = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CarPickActivity.class.getName(), car.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(car.intent, Activity.RESULT_OK, new Intent().putExtra("car", "雅阁")
                .putExtra("carlogo", "http://203.0.113.10:9090/images/cars/honda_64x64.png").putExtra("carTypeId", "3"));

        screen.findViewById(R.id.maintenance_date).performClick();
        ChatScreen.idle();
        // The date dialog is confirmed at its preselected date. That date is compared against
        // today formatted as yyyy-MM-dd.
        Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Waits for the city, date and car type. The earlier text fields are then each checked
        // once.
        ChatScreen.waitFor(() -> "北京".equals(stored("carCity")) && today.equals(stored("maintenanceDate"))
                && "雅阁".equals(stored("userCarType")));
        assertEquals("京A12345", stored("carNumber"));
        assertEquals("E1234567", stored("engine"));
        assertEquals("678901", stored("frameNumber"));
        assertEquals("5000", stored("maintenanceMileage"));
        assertEquals("3", stored("carTypeId"));
        assertEquals(today, ((CJCell) screen.findViewById(R.id.maintenance_date)).getValue());

        Screens.rightButton((CJToolBar) screen.findViewById(R.id.trafic_tools_bar)).performClick();
        assertTrue(screen.isFinishing());
        // The screen finishes with result code 901. That code and the result intent are passed to
        // the chat unchanged, as if the activity had returned.
        assertEquals(901, shadowOf(screen).getResultCode());
        shadowOf(chat).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        ChatScreen.waitFor(() -> ChatScreen.last(chat) instanceof TextBubbleMessage);
        assertTrue(ChatScreen.texts(chat).toString(), ChatScreen.texts(chat).get(ChatScreen.texts(chat).size() - 1)
                .startsWith("您的爱车京A12345有2条违章记录："));
    }

    @Test
    public void aWrongPlateOrShortEngineIsRefusedAndDoneWaitsForThem() {
        AITraficPeccancyActivity screen = ChatScreen.show(AITraficPeccancyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AITraficPeccancyActivity.class).putExtra("flag", "TraficPeccancy"));

        // The plate lacks the leading character that 京A12345 has, and is refused.
        enter(screen, R.id.car_number, "A12345");
        assertEquals("车牌号不正确", ShadowToast.getTextOfLatestToast());
        // Four characters, against the seven-character E1234567 that the first test accepts.
        enter(screen, R.id.engine, "E123");
        assertEquals("发动机号不规范", ShadowToast.getTextOfLatestToast());

        Screens.rightButton((CJToolBar) screen.findViewById(R.id.trafic_tools_bar)).performClick();
        assertEquals("请完善汽车信息", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The concatenation is empty only when neither field was saved.
        assertEquals("", stored("carNumber") + stored("engine"));
    }
}
