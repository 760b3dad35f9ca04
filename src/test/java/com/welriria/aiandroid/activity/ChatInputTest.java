/*
 * Tests the chat's input paths: a typed question, speech while the talk button is held, and an
 * empty input. Each test gets the chat harness and a freshly opened chat, stopped afterwards.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.cloud.SpeechRecognizer;
import com.welriria.aiandroid.AIMessage.recycleitem.PlainTextItem;
import com.welriria.aiandroid.AIMessage.recycleitem.WeatherItem;
import com.welriria.aiandroid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatInputTest {
    private AIMessageActivity chat;

    @Before
    public void setUp() throws Exception {
        ChatScreen.start();
        chat = ChatScreen.open();
    }

    @After
    public void tearDown() throws Exception {
        ChatScreen.stop();
    }

    @Test
    public void aTypedQuestionIsShownAndAnsweredByTheWeatherCard() throws Exception {
        ChatScreen.type(chat, "今天天气怎么样");
        // Two items are expected: the user's own bubble and the answer card.
        ChatScreen.waitFor(() -> ChatScreen.messages(chat).size() == 2);

        assertEquals("今天天气怎么样", ((PlainTextItem) ChatScreen.messages(chat).get(0)).text);
        WeatherItem weather = (WeatherItem) ChatScreen.last(chat);
        assertEquals("北京", weather.city);
        // The weather card's city, air quality and wind text are among the texts the chat shows.
        assertTrue(ChatScreen.texts(chat).containsAll(java.util.Arrays.asList("今天天气怎么样", "北京", "良", "北风3-4级 晴")));
    }

    @Test
    public void whatIsSaidWhileTheTalkButtonIsHeldBecomesTheUsersBubble() throws Exception {
        // The recognizer is given the sentence to return before the button is pressed.
        SpeechRecognizer.setNextUtterance("讲一个笑话");
        View talk = chat.findViewById(R.id.talk_button);
        long now = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Releases the button 500 ms after pressing it, at the same point.
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, 10, 0));
        ChatScreen.waitFor(() -> !ChatScreen.messages(chat).isEmpty());

        assertEquals("讲一个笑话", ((PlainTextItem) ChatScreen.messages(chat).get(0)).text);
    }

    @Test
    public void anEmptyInputIsNotSent() throws Exception {
        // The request count is taken before typing. An unchanged count after settling shows
        // nothing was sent.
        int sent = ChatScreen.server.requests().size();
        ChatScreen.type(chat, "");
        ChatScreen.settle();

        assertTrue(ChatScreen.messages(chat).isEmpty());
        assertEquals(sent, ChatScreen.server.requests().size());
    }
}
