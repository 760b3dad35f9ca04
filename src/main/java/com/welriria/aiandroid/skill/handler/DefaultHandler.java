/*
 * Fallback for messages with no matching skill: it reads the text field from the message JSON and
 * posts one of two events. Text containing the character 车 gets a ConfirmMessage bubble; any other
 * text gets a card event built from AppConfig's Baidu search URLs, with the question appended to
 * the title.
 */
package com.welriria.aiandroid.skill.handler;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.ConfirmMessage;
import com.welriria.aiandroid.data.AppConfig;
import com.welriria.aiandroid.model.JumpCard;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsHeardModel;
import com.welriria.aiandroid.model.eventbusmodel.JumpCardViewModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class DefaultHandler implements Handler2 {

	@Override
	public void handle(ServiceMessage msg) {
        JSONObject jsonObject = msg.json;
        // Starts empty so that a missing text field still reaches the checks: an empty question
        // has no 车, takes the search branch, and leaves nothing after the colon in the title.
        String question = "";
        try {
            question = jsonObject.getString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (question.contains("车")) {
            String message = "小道暂时无法解决这个问题，是否需要帮您咨询汽车专家?";
            ConfirmMessage confirm = new ConfirmMessage(message,
                    1);
            AddAndTtsHeardModel event = new AddAndTtsHeardModel(confirm);
            EventBus.getDefault().post(event);
        } else {
            String title = "没有检索到相关答案，点击进行百度查询:" + question;
            List<JumpCard> cards = AppConfig.getInstance().getBaiduSearchUrl();
            JumpCardViewModel event = new JumpCardViewModel(title, cards,
                    0);
            event.question = question;
            EventBus.getDefault().post(event);
        }
	}

}
