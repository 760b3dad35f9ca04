/*
 * Contract for running the home-screen action that an integer button code selects.
 */
package com.welriria.aiandroid.jump;

import android.content.Context;

/**
 * 主页UI的动作
 */
public interface JumpAction {

    void dispatch(int code, Context context);

}
