// Stand-in for Umeng's obfuscated context holder (com.umeng.socialize.utils.c_2): c is the application
// context Umeng was last given (MobclickAgent.onResume, ShareAction, UMImage set it).
package com.umeng.socialize.utils;

import android.content.Context;

public class c_2 {
    public static Context c;
}
