// Stand-in for versionchecklib's obfuscated dialog listener com.allenliu.versionchecklib.a.d_2: b() the update was confirmed.
package com.allenliu.versionchecklib.a;

public interface d_2 {
    void b();
}
