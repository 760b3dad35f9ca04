// Stand-in for the iFlytek MSC SDK's InitListener (engine start-up callback); see README "Stand-ins".
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
