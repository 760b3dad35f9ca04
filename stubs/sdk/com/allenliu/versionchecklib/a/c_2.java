// Stand-in for versionchecklib's obfuscated dialog listener com.allenliu.versionchecklib.a.c_2: a() the update was cancelled.
package com.allenliu.versionchecklib.a;

public interface c_2 {
    void a();
}
