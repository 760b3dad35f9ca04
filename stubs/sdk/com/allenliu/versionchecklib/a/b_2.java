// Stand-in for versionchecklib's obfuscated dialog listener com.allenliu.versionchecklib.a.b_2: a(float) download progress.
package com.allenliu.versionchecklib.a;

public interface b_2 {
    void a(float progress);
}
