// Stand-in for the Baidu navigation SDK's BNOuterTTSPlayerCallback (the app's voice player for
// navigation prompts): the callers only pass it on; see README "Stand-ins".
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback extends BNaviBaseCallback {
}
