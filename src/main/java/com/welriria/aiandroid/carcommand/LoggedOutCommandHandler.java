/*
 * Handles the same command codes for a user who is not logged in. Codes 2, 3 and 5 to 8 act
 * exactly as in LoggedInCommandHandler, and code 0 differs only in its title. Codes 1 and 4 post a
 * TipLoginModel prompt instead of opening the report or running the traffic query. Code 9 and any
 * value outside 0 to 9 have no effect.
 */
package com.welriria.aiandroid.carcommand;

import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.AppStrings;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.data.AppConfig;
import com.welriria.aiandroid.data.QuestionBank;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsHeardModel;
import com.welriria.aiandroid.model.eventbusmodel.JumpCardViewModel;
import com.welriria.aiandroid.model.eventbusmodel.RelativeQuestionModel;
import com.welriria.aiandroid.model.eventbusmodel.TipLoginModel;
import com.welriria.aiandroid.util.CarMasterRecognizedispatchUtils;

import org.greenrobot.eventbus.EventBus;

public class LoggedOutCommandHandler implements CommandHandler {

    /**
     * Matches the logged-in handler's query, so code 5 gives the same result whether or not the
     * user is logged in.
     */
    private static final String weatherQuery = "今天天气怎么样";

    /**
     * Prompt text carried by the TipLoginModel for code 4, in place of running the traffic query.
     */
    private static final String loginPrompt = "小道为您提供违章查询，完善好汽车信息后，小道将直接告诉您查询结果，需要您先登录哦。";

    @Override
    public void handle(int command) {
        switch (command) {
            case 0:
                showCarQuestion(command);
                break;
            case 1:
                requireLoginForRecord(command);
                break;
            case 2:
                openMap(command);
                break;
            case 3:
                showNearby(command);
                break;
            case 4:
                askTrafficRules(command);
                break;
            case 5:
                askWeather(command);
                break;
            case 6:
                playMusic(command);
                break;
            case 7:
                showCallHint(command);
                break;
            case 8:
                tellJoke(command);
                break;
            case 9:
                // Code 9, the reminder when logged in, has no effect here, the same as an unknown
                // code.
                doNothing(command);
                break;
            default:
                break;
        }

    }

    private void doNothing(int command) {
    }

    private void tellJoke(int command) {
        CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText("讲一个笑话");
    }

    private void showCallHint(int command) {
        TextBubbleMessage message = new TextBubbleMessage("请尝试对小道说：打电话给妈妈");
        AddAndTtsHeardModel in = new AddAndTtsHeardModel(message);
        EventBus.getDefault().post(in);
    }

    private void playMusic(int command) {
        CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText("播放一首歌曲");
    }

    private void askWeather(int command) {
        CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText(weatherQuery);
    }

    private void askTrafficRules(int command) {
        TipLoginModel tip = new TipLoginModel(loginPrompt);
        EventBus.getDefault().post(tip);
    }

    private void showNearby(int command) {
        TextBubbleMessage tip = new TextBubbleMessage(AppStrings.getString(R.string.fujin));
        AddAndTtsHeardModel out = new AddAndTtsHeardModel(tip);
        EventBus.getDefault().post(out);
    }

    private void openMap(int command) {
        // Identical to the logged-in map action: card type 1 with AppConfig's navigation data.
        JumpCardViewModel out = new JumpCardViewModel(
                MainApplication.getInstance().getString(R.string.ditudaohang), AppConfig.getInstance().getNavigationData(), 1);
        EventBus.getDefault().post(out);
    }


    private void requireLoginForRecord(int command) {
        // Code 1 posts a login prompt without touching the report flag, so isXingCeBaoGao stays
        // set until the logged-in path consumes it.
        TipLoginModel tip = new TipLoginModel("小道可为您记录您的行车数据，需要您先登录哦。");
        EventBus.getDefault().post(tip);
    }

    private void showCarQuestion(int command) {
        // Same question list as when logged in, but with a hard-coded title instead of the
        // qichewenda string resource.
        RelativeQuestionModel event = new RelativeQuestionModel(QuestionBank.getInstance().getCarQuestions(), "有什么关于爱车的问题想问小道吗？");
        EventBus.getDefault().post(event);
    }
}
