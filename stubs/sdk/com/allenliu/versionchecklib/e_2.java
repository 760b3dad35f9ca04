// Stand-in for versionchecklib's obfuscated version-check builder (com.allenliu.versionchecklib.e_2):
// request method, parameters, URL and the update-dialog activity; handed to AVersionService in an Intent.
package com.allenliu.versionchecklib;

import com.lzy.okgo.i.b_2;

import java.io.Serializable;

public class e_2 implements Serializable {
    d_2 method = d_2.GET;
    b_2 params;
    String url;
    Class<?> dialogActivity;

    public e_2 a(d_2 method) {
        this.method = method;
        return this;
    }

    public e_2 a(b_2 params) {
        this.params = params;
        return this;
    }

    public e_2 a(String url) {
        this.url = url;
        return this;
    }

    public e_2 a(Class<?> dialogActivity) {
        this.dialogActivity = dialogActivity;
        return this;
    }
}
