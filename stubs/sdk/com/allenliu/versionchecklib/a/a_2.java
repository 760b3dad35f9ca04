// Stand-in for versionchecklib's obfuscated dialog listener com.allenliu.versionchecklib.a.a_2: a(File) the downloaded update file.
package com.allenliu.versionchecklib.a;

public interface a_2 {
    void a(java.io.File file);
}
