package com.welriria.aiandroid.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not part of the test suite: its name is not a test's): the stand-in
 * server, LauncherActivity with its permissions granted, the version check, the chat screen; one
 * utterance typed (-Dutterance=..., 今天天气怎么样 by default) and the messages the screen then
 * shows, printed. The device is in Beijing (39.915, 116.404) for what asks for its position.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTheProgram {
    @Test
    public void run() throws Exception {
        String utterance = System.getProperty("utterance", "今天天气怎么样");
        ChatScreen.start();
        try {
            System.out.println("stand-in server on 127.0.0.1:" + ChatScreen.server.port());
            ChatScreen.launch();
            AIMessageActivity chat = ChatScreen.follow(AIMessageActivity.class);
            System.out.println("LauncherActivity: version check " + ChatScreen.server.requests().get(0));
            System.out.println("AIMessageActivity open, " + ChatScreen.messages(chat).size() + " messages");
            System.out.println("> " + utterance);
            ChatScreen.type(chat, utterance);
            BDLocation here = new BDLocation(39.915, 116.404, 0f);
            ChatScreen.waitFor(() -> {
                LocationClient.deliver(here);
                return ChatScreen.messages(chat).size() >= 2;
            });
            ChatScreen.settle();
            for (String line : ChatScreen.shownMessages(chat)) {
                System.out.println(line);
            }
        } finally {
            ChatScreen.stop();
        }
    }
}
