package com.welriria.aiandroid.AIMessage.action;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.builder.TypedMessage;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.data.AppConfig;
import com.welriria.aiandroid.model.eventbusmodel.JumpCardViewModel;
import com.welriria.aiandroid.model.eventbusmodel.MapModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A map reply: the place asked for ("endLoc" of a route, or "location") goes out as a MapModel.
 * Without a place the map card is shown, as for the map button.
 */
public class NavigationHandler implements IntentHandler {
    /**
     * Whatever the reply lacks, the user gets either a map to the named place or the map card,
     * never nothing.
     */
    @Override
    public void handle(TypedMessage message, SkillCallback callback) {
        ServiceMessage serviceMessage = (ServiceMessage) message;
        String poi = null;
        try {
            JSONObject slots = serviceMessage.json.getJSONObject("semantic").getJSONObject("slots");
            // "endLoc" wins over "location". With neither slot, or no "poi" in the place, a
            // JSONException is thrown and poi stays null.
            JSONObject place = slots.has("endLoc") ? slots.getJSONObject("endLoc") : slots.getJSONObject("location");
            poi = place.getString("poi");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null poi means any part of the path was missing. The map card then opens with type 1,
        // the map.
        if (poi == null) {
            EventBus.getDefault().post(new JumpCardViewModel(
                    MainApplication.getInstance().getString(R.string.ditudaohang), AppConfig.getInstance().getNavigationData(), 1));
        } else {
            EventBus.getDefault().post(new MapModel("小道为您导航到" + poi, poi));
        }
    }
}
