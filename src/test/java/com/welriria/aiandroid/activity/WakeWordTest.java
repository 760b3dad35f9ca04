/*
 * Robolectric tests of the wake word on a HomeActivity whose user is already stored. setUp uses
 * the ChatScreen helpers to start, store the user, show the home screen and settle it, then clears
 * launches so only wake-word launches are seen; tearDown stops ChatScreen. hear() feeds text to
 * the pocketsphinx recognizer and lets ChatScreen run pending work so its effects are visible. The
 * tests check that only the exact phrase wakes, only while home is resumed, and that the wakeup
 * controller answers by voice.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.iflytek.cloud.SpeechSynthesizer;
import com.welriria.aiandroid.AIMessage.recycleitem.TitledMessage;
import com.welriria.aiandroid.wakeup.VoiceWakeupController;

import edu.cmu.pocketsphinx.SpeechRecognizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wake word "你好小道" said on the home screen of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class WakeWordTest {
    /**
     * Launches are read from the application, which records starts made from any activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        ChatScreen.start();
        ChatScreen.storeUser("13800000000");
        home = ChatScreen.show(HomeActivity.class, null);
        ChatScreen.settle();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        ChatScreen.stop();
    }

    private static void hear(String text) {
        SpeechRecognizer.hear(text);
        // Without idling, the launch or speech caused by the phrase would not yet be visible to
        // the assertions.
        ChatScreen.idle();
    }

    @Test
    public void theWakeWordOpensTheChatWithItsGreeting() throws Exception {
        hear("你好小道");

        AIMessageActivity chat = ChatScreen.follow(AIMessageActivity.class);
        assertEquals("主人你好！", ((TitledMessage) ChatScreen.last(chat)).title);
    }

    @Test
    public void theWakeupControllerAnswersTheWakeWord() throws Exception {
        // Counting earlier utterances lets the check skip them: with 3 spoken before, the greeting
        // must be found at index 3 or later, and lastIndexOf's -1 for a missing greeting fails the
        // check.
        final int before = SpeechSynthesizer.spoken().size();
        new VoiceWakeupController(ChatScreen.show(AIMessageActivity.class, null)); // it answers through the chat
        ChatScreen.waitFor(() -> {
            hear("你好小道"); // heard once its recognizer listens
            return SpeechSynthesizer.spoken().lastIndexOf("你好") >= before;
        });
    }

    @Test
    public void onlyTheWholeWakeWordWakesAndOnlyWhileTheHomeScreenIsShown() throws Exception {
        hear("你好");
        hear("你好小道吗");
        assertNull(shadowOf(app).getNextStartedActivity());

        // While home is paused the phrase must not launch anything; resuming restores waking.
        ChatScreen.controllerOf(home).pause();
        hear("你好小道");
        assertNull(shadowOf(app).getNextStartedActivity());

        ChatScreen.controllerOf(home).resume();
        hear("你好小道");
        assertEquals(AIMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
