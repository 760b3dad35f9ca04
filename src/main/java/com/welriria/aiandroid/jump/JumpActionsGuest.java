/*
 * Runs the home-screen actions offered to a user who is not logged in. Dispatch uses the same
 * codes 0 to 7 and the same EventBus posting as the full set. Codes 2 to 5 and 7 behave exactly
 * like the full set. The guest set differs in three places: code 0 uses a fixed prompt text, code
 * 1 posts a login tip instead of opening the record screen, and code 6 is driven by the
 * isFirstUseDidi flag. Unknown codes do nothing.
 */
package com.welriria.aiandroid.jump;

import android.content.Context;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.AppStrings;
import com.welriria.aiandroid.activity.SearchActivity;
import com.welriria.aiandroid.data.AppConfig;
import com.welriria.aiandroid.data.QuestionBank;
import com.welriria.aiandroid.model.eventbusmodel.JumpCardViewModel;
import com.welriria.aiandroid.model.eventbusmodel.JumpToDiDiModel;
import com.welriria.aiandroid.model.eventbusmodel.RelativeQuestionModel;
import com.welriria.aiandroid.model.eventbusmodel.TipLoginModel;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class JumpActionsGuest implements JumpAction{
    @Override
    public void dispatch(int code, Context context) {
        switch (code){
            case 0:
                askCarQuestion(code);
                break;
            case 1:
                promptLogin(code);
                break;
            case 2:
                showMapNavigation(code);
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
                routeDidi(code);
                break;
            case 7:
                openMessageKeep(code, context);
                break;
            default:
        }
    }

    private void askCarQuestion(int code) {
        // The title is a literal string rather than a string resource, so it is not looked up per
        // locale.
        RelativeQuestionModel questionModel = new RelativeQuestionModel(QuestionBank.getInstance().getCarQuestions(), "有什么关于爱车的问题想问小道吗？");
        EventBus.getDefault().post(questionModel);
    }

    private void openMessageKeep(int code, Context context) {
        SearchActivity.stepToMessageKeepActivity(context);
    }

    /**
     * Replaces the record screen of the full set: a TipLoginModel carrying a fixed message is
     * posted so a subscriber can ask the user to log in.
     */
    private void promptLogin(int code) {
        TipLoginModel tipLoginModel = new TipLoginModel("小道可为您记录您的行车数据，需要您先登录哦。");
        EventBus.getDefault().post(tipLoginModel);
    }

    /**
     * While isFirstUseDidi() is true, the intro card is shown and the flag is marked done. Later
     * calls go straight to the didi page with an empty parameter map.
     */
    private void routeDidi(int code) {
        //首次使用滴滴打车服务时先展示卡片
        if(PreferencesUtils.getInstance().isFirstUseDidi()){
            showDidiCard(code);
        }else{
            openDidiPage();
        }
    }

    private void openDidiPage() {
        JumpToDiDiModel jumpModel = new JumpToDiDiModel(new HashMap<>());
        EventBus.getDefault().post(jumpModel);
    }

    private void showDidiCard(int code) {
        JumpCardViewModel viewModel = new JumpCardViewModel(AppStrings.getString(R.string.didi), AppConfig.getInstance().getDidiData(), 4);
        EventBus.getDefault().post(viewModel);
        // The flag is marked only after the card is posted, whereas the full set marks its flag
        // before posting.
        PreferencesUtils.getInstance().setFirstUseDidiDone();
    }

    private void showYuleCard(int code) {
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

    private void showMapNavigation(int code) {
        JumpCardViewModel viewModel = new JumpCardViewModel(MainApplication.getInstance().getString(R.string.ditudaohang), AppConfig.getInstance().getNavigationData(), 1);
        EventBus.getDefault().post(viewModel);
    }
}
