/*
 * Chooses between a card and a direct jump: while the isDidi preference holds, it marks it done
 * and posts a jump card built from the didi string and config data; otherwise it posts a jump to
 * Didi.
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.data.AppConfig;
import com.welriria.aiandroid.model.eventbusmodel.JumpCardViewModel;
import com.welriria.aiandroid.model.eventbusmodel.JumpToDiDiModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class DidiHandler implements ActionHandler{
    @Override
    public void handle(ListItemBuilder preListItemBuilder) {
        if (PreferencesUtils.getInstance().isDidi()) {
            PreferencesUtils.getInstance().setDidiDone();
            JumpCardViewModel model1 = new JumpCardViewModel(MainApplication.getInstance().getString(R.string.didi),
                    AppConfig.getInstance().getDidiData(), 4);
            EventBus.getDefault().post(model1);
        } else {
            // The map is empty, so this jump carries no parameters.
            JumpToDiDiModel model = new JumpToDiDiModel(new HashMap<>());
            EventBus.getDefault().post(model);
        }
    }
}
