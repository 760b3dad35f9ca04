/*
 * Chooses between the full and the guest action sets and forwards each button code to one of them.
 * Both sets are created lazily on first use and then reused.
 */
package com.welriria.aiandroid.jump;

import android.content.Context;

import com.welriria.aiandroid.util.PreferencesUtils;

public class JumpRouter {

    /**
     * 主页UI的完整动作
     */
    private JumpAction fullActions;

    /**
     * 访客操作
     */
    private JumpAction guestActions;

    /**
     * This is the set the next dispatch uses. The constructor sets it, so it is never null when
     * dispatch reads it.
     */
    private JumpAction strategy;

    private JumpAction getFullActions(){
        if(fullActions == null){
            fullActions = new JumpActionsFull();
        }
        return fullActions;
    }

    private JumpAction getGuestActions(){
        if(guestActions == null){
            guestActions = new JumpActionsGuest();
        }
        return guestActions;
    }

    public void selectStrategy(){
        if(PreferencesUtils.getInstance().isLogin()){
            strategy = getFullActions();
        }else{
            strategy = getGuestActions();
        }
    }

    public JumpRouter(){
        selectStrategy();
    }

    public void dispatch(int code, Context context){
        // Only codes 0, 1 and 4 check the login state again on each call. Every other code,
        // including 6, always runs the full set.
        switch (code){
            //这三个按钮根据登录状态选择策略，其余按钮总是使用完整动作
            case 0:
            case 1:
            case 4:
                selectStrategy();

                break;
            default:
                strategy = getFullActions();
        }
        strategy.dispatch(code, context);
    }


}
