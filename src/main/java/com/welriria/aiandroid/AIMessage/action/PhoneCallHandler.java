/*
 * Turns a recognised phone-call request into one of three events: a list of numbers to call, a
 * not-found notice, or a usage hint. The semantic slots decide which one. A spoken number wins
 * over a contact name when both are present. Every outcome is posted on the default EventBus for
 * the chat screen to pick up.
 */
package com.welriria.aiandroid.AIMessage.action;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.builder.TypedMessage;
import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsHeardModel;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;
import com.welriria.aiandroid.model.eventbusmodel.PhoneCallerModel;
import com.welriria.aiandroid.util.PhoneNumTools;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A telephone reply: the number said ("code") or the contacts named ("name") go out as the
 * numbers to call.
 */
public class PhoneCallHandler implements IntentHandler {
    @Override
    public void handle(TypedMessage message, SkillCallback callback) {
        ServiceMessage serviceMessage = (ServiceMessage) message;
        PhoneNumTools tools = new PhoneNumTools();
        List<PhoneNumTools.AddressBookUser> callers = new ArrayList<>();
        String name = null;
        try {
            JSONObject slots = serviceMessage.json.getJSONObject("semantic").getJSONObject("slots");
            if (slots.has("code")) {
                String code = slots.getString("code");
                // The spoken number is passed as both arguments, so no contact lookup happens for
                // this case.
                callers.add(tools.createAddressBookUser(code, code));
            } else if (slots.has("name")) {
                // name is kept outside the try so a lookup that finds nothing can still say which
                // name was missing.
                name = slots.getString("name");
                callers = tools.queryContactsByName(MainApplication.getAppContext(), name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The branch order matters. Any match is shown first. A non-null name with no matches
        // means the contacts had none. Reaching the last branch means no slot was read, for
        // example after a JSONException or when neither slot exists.
        if (!callers.isEmpty()) {
            TextBubbleMessage item = new TextBubbleMessage("小道为您找到以下联系人:");
            EventBus.getDefault().post(new PhoneCallerModel(callers, item));
        } else if (name != null) {
            EventBus.getDefault().post(new AddAndTtsModel(new TextBubbleMessage("通讯录中没有找到" + name)));
        } else {
            EventBus.getDefault().post(new AddAndTtsHeardModel(new TextBubbleMessage("请尝试对小道说：打电话给妈妈")));
        }
    }
}
