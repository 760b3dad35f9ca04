/*
 * Runs the home-screen action for a button code when the full set of actions applies. Codes 0 to 7
 * each go to one helper. All of them except code 7 work by posting a model on the default
 * EventBus: either a question list, a card (JumpCardViewModel) or a jump request, and a subscriber
 * elsewhere acts on it. Code 7 starts a screen directly through SearchActivity. Codes 1 and 6
 * first check a preference flag: while the flag reads true they mark it done and post an intro
 * card, otherwise they post the real jump.
 */
package com.welriria.aiandroid.jump;

import android.content.Context;
import android.os.Bundle;

import com.welriria.aiandroid.AppStrings;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.LastRecordActivity;
import com.welriria.aiandroid.activity.SearchActivity;
import com.welriria.aiandroid.data.AppConfig;
import com.welriria.aiandroid.data.QuestionBank;
import com.welriria.aiandroid.model.eventbusmodel.ActivityJumpModel;
import com.welriria.aiandroid.model.eventbusmodel.JumpCardViewModel;
import com.welriria.aiandroid.model.eventbusmodel.JumpToDiDiModel;
import com.welriria.aiandroid.model.eventbusmodel.RelativeQuestionModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class JumpActionsFull implements JumpAction{
    @Override
    public void dispatch(int code, Context context) {
        // Any code outside 0 to 7 reaches the empty default and nothing is posted or started.
        switch (code){
            case 0:
                askCarQuestion(code);
                break;
            case 1:
                openLastRecord(code);
                break;
            case 2:
                openMapNavigation(code);
                break;
            case 3:
                askNearbyQuestion(code);
                break;
            case 4:
                showGonjuCard(code);
                break;
            case 5:
                showYuleCard(code);
                break;
            case 6:
                showDidiCard(code);
               break;
            case 7:
                openMessageKeep(code, context);
                break;
            default:
        }
    }

    /**
     * This is the only action that uses the passed Context, because it opens a screen itself
     * instead of posting an event.
     */
    private void openMessageKeep(int code, Context context) {
        SearchActivity.stepToMessageKeepActivity(context);
    }

    /**
     * When isDidi() reads true, setDidiDone is called before the card with type 4 is posted. Once
     * the flag no longer reads true, later calls post a JumpToDiDiModel with an empty parameter
     * map instead.
     */
    private void showDidiCard(int code) {
        if(PreferencesUtils.getInstance().isDidi()){
            PreferencesUtils.getInstance().setDidiDone();

            JumpCardViewModel viewModel = new JumpCardViewModel(AppStrings.getString(R.string.didi), AppConfig.getInstance().getDidiData(), 4);
            EventBus.getDefault().post(viewModel);
        }else {
            JumpToDiDiModel jumpModel = new JumpToDiDiModel(new HashMap<>());
            EventBus.getDefault().post(jumpModel);
        }
    }

    private void showYuleCard(int code) {
        // The last argument is the card type; the cards here use 1 for navigation, 2 for tools, 3
        // for entertainment, 4 for didi and 5 for the report.
        JumpCardViewModel viewModel = new JumpCardViewModel(AppStrings.getString(R.string.yule), AppConfig.getInstance().getEntertainmentData(), 3);
        EventBus.getDefault().post(viewModel);
    }

    private void showGonjuCard(int code) {
        JumpCardViewModel viewModel = new JumpCardViewModel(AppStrings.getString(R.string.gonju), AppConfig.getInstance().getToolData(), 2);
        EventBus.getDefault().post(viewModel);
    }

    private void askNearbyQuestion(int code) {
        RelativeQuestionModel questionModel = new RelativeQuestionModel(QuestionBank.getInstance().getNearbyQuestions(), AppStrings.getString(R.string.fujin));
        EventBus.getDefault().post(questionModel);
    }

    private void openMapNavigation(int code) {
        // The title is read through the application instance, not through AppStrings as the other
        // cards do.
        JumpCardViewModel viewModel = new JumpCardViewModel(MainApplication.getInstance().getString(R.string.ditudaohang), AppConfig.getInstance().getNavigationData(), 1);
        EventBus.getDefault().post(viewModel);
    }

    /**
     * Follows the same pattern as the didi card. While isXingCeBaoGao() is true, the flag is
     * marked done and a type 5 report card is posted; otherwise an ActivityJumpModel asks for
     * LastRecordActivity with a null Bundle.
     */
    private void openLastRecord(int code) {
        if(PreferencesUtils.getInstance().isXingCeBaoGao()) {
            PreferencesUtils.getInstance().setXingCeBaoGaoDone();

            JumpCardViewModel viewModel = new JumpCardViewModel(AppStrings.getString(R.string.xingcebaogao), AppConfig.getInstance().getReportData(), 5);
            EventBus.getDefault().post(viewModel);
        }else {
            ActivityJumpModel model = new ActivityJumpModel(LastRecordActivity.class, (Bundle) null);
            EventBus.getDefault().post(model);
        }
    }


    private void askCarQuestion(int code) {
        // Pairs the car question list with a string resource title; the guest version uses a fixed
        // text here.
        RelativeQuestionModel questionModel = new RelativeQuestionModel(QuestionBank.getInstance().getCarQuestions(), AppStrings.getString(R.string.qichewenda));
        EventBus.getDefault().post(questionModel);
    }
}
