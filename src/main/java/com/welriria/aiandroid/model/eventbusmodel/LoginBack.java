/*
 * Carries a login type and the User it produced, with the type limited to three named int
 * constants.
 */
package com.welriria.aiandroid.model.eventbusmodel;

import android.support.annotation.IntDef;

import com.welriria.aiandroid.model.User;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginBack {
    @LOGINTYPE
    public int loginType;

    /**
     * Values 0, 1 and 2 are the only ones listed in the LOGINTYPE IntDef.
     */
    public static final int MOBILE = 0;
    public static final int WEIBO = 1;
    public static final int WEIXIN = 2;


    public User user;

    /**
     * SOURCE retention means the check is done by lint tooling and the annotation is absent at
     * runtime.
     */
    @IntDef({MOBILE,WEIBO,WEIXIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGINTYPE{

    }

    public LoginBack(@LOGINTYPE int loginType,User user) {
        this.loginType = loginType;
        this.user = user;
    }


}
