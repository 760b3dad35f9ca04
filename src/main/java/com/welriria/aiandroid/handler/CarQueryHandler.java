/*
 * Routes a not-understood utterance three ways: car questions without options go straight to a
 * car-question search, items with options start a choice among them, and the rest go to speech
 * understanding. The first two paths record the label "汽车相关" and need login, otherwise posting a
 * login tip with the qichewenda string; the last path records "讯飞".
 */
package com.welriria.aiandroid.handler;

import com.welriria.aiandroid.AIMessage.action.CarQuestionHandler;
import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.Speech.RecognizeVoice;
import com.welriria.aiandroid.Speech.SemanticTools;
import com.welriria.aiandroid.model.eventbusmodel.TipLoginModel;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.util.RequestParams;

import org.greenrobot.eventbus.EventBus;

public class CarQueryHandler implements ActionHandler {
    @Override
    public void handle(ListItemBuilder preListItemBuilder) {
        RequestParams requestParams = new RequestParams(preListItemBuilder.text);
        // True only when an action exists and offers at least one option text; this check wins
        // over type2, so type2 20 with two options takes the choice branch.
        boolean hasAction = (preListItemBuilder.action!=null && preListItemBuilder.action.getOptionTexts().size()>0);

        // Example: type2 15 with no options while logged in runs startCarMasterSearch; type2 below
        // 15 with no options falls to the final branch.
        if (preListItemBuilder.type2 >= 15 && !hasAction) {
            requestParams.recordAnswer("汽车相关");
            if (PreferencesUtils.getInstance().isLogin()) {
                startCarMasterSearch(preListItemBuilder);
            } else {
                TipLoginModel model = new TipLoginModel(MainApplication.getInstance().getString(R.string.qichewenda));
                EventBus.getDefault().post(model);
            }
        }else if(hasAction){
            // 多选操作
            requestParams.recordAnswer("汽车相关");
            if (PreferencesUtils.getInstance().isLogin()) {
                SemanticTools.instance().startChoice(preListItemBuilder.text, preListItemBuilder.action.getOptionTexts(), preListItemBuilder.action);
            } else {
                TipLoginModel model = new TipLoginModel(MainApplication.getInstance().getString(R.string.qichewenda));
                EventBus.getDefault().post(model);
            }
        } else {
            RecognizeVoice.startUnderstand(preListItemBuilder.text);
            requestParams.recordAnswer("讯飞");
        }
    }

    // 直接提交汽车问题查询
    private void startCarMasterSearch(ListItemBuilder preListItemBuilder) {
        MainApplication.log("doActionWithCarMasterSearch");
        new CarQuestionHandler().handle(preListItemBuilder, null);
    }
}
