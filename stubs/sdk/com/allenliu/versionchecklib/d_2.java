// Stand-in for versionchecklib's obfuscated request method (com.allenliu.versionchecklib.d_2).
package com.allenliu.versionchecklib;

public enum d_2 {
    GET
}
