// Stand-in for the Baidu navigation SDK's engine entry (BaiduNaviSDKProxy): the engine is not
// rebuilt; init marks it started, and launching a navigation only checks that it was; see
// README "Stand-ins".
package com.baidu.navisdk.adapter.base;

import android.app.Activity;
import android.os.Handler;

import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.util.List;

public class BaiduNaviSDKProxy {
    private static boolean inited = false;
    private static boolean soLoaded = false;

    public static void init(Activity activity, String ak, String sk, String nativeSoPath, String cpuType,
                            BNOuterTTSPlayerCallback ttsCallback, Handler handler) {
        soLoaded = nativeSoPath != null;
        inited = true;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    public static boolean isNaviSoLoadSuccess() {
        return soLoaded;
    }

    /** True when the engine was started and there is a route of at least two points to plan. */
    public static boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int calType,
                                          boolean showCustomUI) {
        return inited && nodes != null && nodes.size() >= 2;
    }

    public static void uninit() {
        inited = false;
        soLoaded = false;
    }
}
