/*
 * Starts a call to the given number by sending an ACTION_CALL intent from the current top
 * activity; the caller must hold CALL_PHONE permission.
 */
package com.welriria.aiandroid.util;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.RequiresPermission;

import com.welriria.aiandroid.view.ActionSheet.CJTools;

public class CJCallPhone {

    @RequiresPermission(Manifest.permission.CALL_PHONE)
    public static void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        CJTools.getTopActivity().startActivity(intent);
    }
}
