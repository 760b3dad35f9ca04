// Stand-in for the Baidu navigation SDK's BNaviCommonModuleController (keeps the callbacks
// registered by type); see README "Stand-ins".
package com.baidu.navisdk.adapter;

import java.util.HashMap;
import java.util.Map;

public class BNaviCommonModuleController {
    private static final BNaviCommonModuleController instance = new BNaviCommonModuleController();
    private final Map<Integer, BNaviBaseCallback> callbacks = new HashMap<>();

    private BNaviCommonModuleController() {
    }

    public static BNaviCommonModuleController getInstance() {
        return instance;
    }

    public synchronized void registerCallbackInterface(int type, BNaviBaseCallback callback) {
        callbacks.put(type, callback);
    }

    public synchronized void unregisterCallbackInterface(int type) {
        callbacks.remove(type);
    }
}
