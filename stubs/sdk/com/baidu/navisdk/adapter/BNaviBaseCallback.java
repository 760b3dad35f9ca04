// Stand-in for the Baidu navigation SDK's BNaviBaseCallback (base of the callbacks registered
// with the SDK); see README "Stand-ins".
package com.baidu.navisdk.adapter;

public interface BNaviBaseCallback {
}
