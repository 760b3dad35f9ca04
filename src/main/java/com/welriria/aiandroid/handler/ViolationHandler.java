/*
 * Handles traffic-violation requests: users not logged in get a login tip posted. For logged-in
 * users the stored car data is read; if plate, engine or city code is missing they are sent to
 * AITraficPeccancyActivity to fill it in, otherwise a query parameter map is built and passed to
 * the violation action handler.
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.activity.AITraficPeccancyActivity;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.model.eventbusmodel.ActivityJumpModel;
import com.welriria.aiandroid.model.eventbusmodel.TipLoginModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class ViolationHandler implements ActionHandler{
    protected static final int REQUEST_CODE = 901;
    private static final String LOGIN_TIP = "小道为您提供违章查询，完善好汽车信息后，小道将直接告诉您查询结果，需要您先登录哦。";
    private static final String LOGIN_LABEL = "注册登录";
    @Override
    public void handle(ListItemBuilder preListItemBuilder) {
        if (PreferencesUtils.getInstance().isLogin()) {
            // queryViolations receives a new empty builder, not the incoming one, and sets its
            // params before handing it on.
            queryViolations(new ListItemBuilder());
        } else {
            showLoginTip();
        }
    }

    public void showLoginTip() {
        TipLoginModel model = new TipLoginModel(LOGIN_TIP);
        EventBus.getDefault().post(model);
    }

    private void queryViolations(ListItemBuilder preListItemBuilder) {
        User user = PreferencesUtils.getInstance().getUser();
        //违法车辆查询
        HashMap<String, String> params = new HashMap<>();
        params.put("dtype", "json");
        params.put("callback", "");
        params.put("key", "YOUR_API_KEY");
        params.put("hpzl", "02");

        // Frame number is not checked here, so classno may be put as null while the other three
        // fields are present.
        if (user.getCarNumber() == null || user.getEngine() == null || user.getCityCode() == null) {
            ActivityJumpModel model = new ActivityJumpModel(AITraficPeccancyActivity.class, "TraficPeccancy");
            EventBus.getDefault().post(model);
        } else {
            params.put("hphm", user.getCarNumber());
            params.put("engineno", user.getEngine());
            params.put("city", user.getCityCode());
            params.put("classno", user.getFrameNumber());
            com.welriria.aiandroid.AIMessage.action.ViolationHandler action = new com.welriria.aiandroid.AIMessage.action.ViolationHandler();
            // The action handler receives the query fields through the builder's params; its
            // second argument is null.
            preListItemBuilder.params = params;
            action.handle(preListItemBuilder, null);
        }
    }
}
