// Stand-in for Umeng's obfuscated WeChat answer type (com.umeng.weixin.a.i), handed to
// WXCallbackActivity.a(i).
package com.umeng.weixin.a;

public class i {
}
