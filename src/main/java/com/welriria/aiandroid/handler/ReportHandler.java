/*
 * Works like DidiHandler for reports: while the isXingCeBaoGao preference holds, it marks it done
 * and posts a jump card from the report string and config data; otherwise it posts a jump to
 * LastRecordActivity with no extras.
 */
package com.welriria.aiandroid.handler;

import android.os.Bundle;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.LastRecordActivity;
import com.welriria.aiandroid.data.AppConfig;
import com.welriria.aiandroid.model.eventbusmodel.ActivityJumpModel;
import com.welriria.aiandroid.model.eventbusmodel.JumpCardViewModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class ReportHandler implements ActionHandler{
    @Override
    public void handle(ListItemBuilder preListItemBuilder) {
        if (PreferencesUtils.getInstance().isXingCeBaoGao()) {
            PreferencesUtils.getInstance().setXingCeBaoGaoDone();
            JumpCardViewModel model2 = new JumpCardViewModel(MainApplication.getInstance().getString(R.string.xingcebaogao),
                    AppConfig.getInstance().getReportData(), 5);
            EventBus.getDefault().post(model2);
        } else {
            // The cast selects the ActivityJumpModel overload taking a Bundle; the class also
            // accepts a String second argument, as ViolationHandler shows.
            ActivityJumpModel model1 = new ActivityJumpModel(LastRecordActivity.class, (Bundle) null);
            EventBus.getDefault().post(model1);
        }
    }
}
