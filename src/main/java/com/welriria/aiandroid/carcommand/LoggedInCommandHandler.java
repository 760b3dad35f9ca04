/*
 * Handles command codes 0 to 9 for a logged-in user by turning each into an app action. Some codes
 * post EventBus events: a question list, a card, a text bubble wrapped for display and speech, or
 * a screen jump. Others hand a fixed query string to
 * CarMasterRecognizedispatchUtils.dispatchRecognizedText. Values outside 0 to 9 reach the default
 * branch and have no effect.
 */
package com.welriria.aiandroid.carcommand;

import android.os.Bundle;

import com.welriria.aiandroid.AIMessage.recycleitem.TextBubbleMessage;
import com.welriria.aiandroid.AppStrings;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.LastRecordActivity;
import com.welriria.aiandroid.data.AppConfig;
import com.welriria.aiandroid.data.QuestionBank;
import com.welriria.aiandroid.model.eventbusmodel.ActivityJumpModel;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsHeardModel;
import com.welriria.aiandroid.model.eventbusmodel.JumpCardViewModel;
import com.welriria.aiandroid.model.eventbusmodel.RelativeQuestionModel;
import com.welriria.aiandroid.util.CarMasterRecognizedispatchUtils;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class LoggedInCommandHandler implements CommandHandler {

    /**
     * Fixed query strings passed to the recognized-text dispatcher for code 5 (weather) and code 4
     * (traffic).
     */
    private static final String weatherQuery = "今天天气怎么样";
    private static final String trafficQuery = "查违章";

    @Override
    public void handle(int command) {
        // Code to action: 0 car questions, 1 driving report, 2 map card, 3 nearby tip, 4 traffic
        // query, 5 weather query, 6 music, 7 call hint, 8 joke, 9 reminder; any other value is
        // ignored.
        switch (command) {
            case 0:
                showCarQuestion(command);
                break;
            case 1:
                openDrivingReport(command);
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
                sendReminder(command);
                break;
            default:
                break;
        }

    }

    private void sendReminder(int command) {
        // The bubble text comes from the tixing string resource, and AddAndTtsHeardModel wraps the
        // bubble so it travels as one posted event.
        TextBubbleMessage tip = new TextBubbleMessage(AppStrings.getString(R.string.tixing));
        AddAndTtsHeardModel out = new AddAndTtsHeardModel(tip);
        EventBus.getDefault().post(out);
    }

    private void tellJoke(int command) {
        CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText("讲一个笑话");
    }

    private void showCallHint(int command) {
        // The hint text is hard-coded rather than read from resources; LoggedOutCommandHandler
        // uses the same text.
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
        // While logged in, code 4 sends the traffic query straight to the dispatcher; the
        // logged-out handler posts a login prompt instead.
        CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText(trafficQuery);
    }

    private void showNearby(int command) {
        TextBubbleMessage tip = new TextBubbleMessage(AppStrings.getString(R.string.fujin));
        AddAndTtsHeardModel out = new AddAndTtsHeardModel(tip);
        EventBus.getDefault().post(out);
    }

    /**
     * Card type 1 shows the map card from AppConfig.
     */
    private void openMap(int command) {
        JumpCardViewModel out = new JumpCardViewModel(
                MainApplication.getInstance().getString(R.string.ditudaohang), AppConfig.getInstance().getNavigationData(), 1);
        EventBus.getDefault().post(out);
    }

    /**
     * The first time the report flag is set, it is cleared and the report card (type 5) is
     * shown; after that, the last-record screen opens.
     */
    private void openDrivingReport(int command) {
        // The flag is cleared by setXingCeBaoGaoDone before the card event is posted, so any later
        // press, even one arriving while the card is still shown, takes the else branch.
        if (PreferencesUtils.getInstance().isXingCeBaoGao()) {
            PreferencesUtils.getInstance().setXingCeBaoGaoDone();
            JumpCardViewModel out = new JumpCardViewModel(
                    AppStrings.getString(R.string.xingcebaogao),
                            AppConfig.getInstance().getReportData(),
                            5);
            EventBus.getDefault().post(out);
        } else {
            // A null Bundle requests LastRecordActivity with no extras; the cast fixes the
            // argument's static type for constructor selection.
            ActivityJumpModel out = new ActivityJumpModel(LastRecordActivity.class, (Bundle) null);
            EventBus.getDefault().post(out);
        }
    }

    private void showCarQuestion(int command) {
        // Pairs the car question list from QuestionBank with the title from the qichewenda string
        // resource; the logged-out handler uses a hard-coded title instead.
        RelativeQuestionModel event = new RelativeQuestionModel(QuestionBank.getInstance().getCarQuestions(), AppStrings.getString(R.string.qichewenda));
        EventBus.getDefault().post(event);
    }
}
