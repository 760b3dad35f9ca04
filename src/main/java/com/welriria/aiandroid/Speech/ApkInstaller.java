package com.welriria.aiandroid.Speech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Takes the user to the app store to install the speech service that synthesis needs.
 */
public class ApkInstaller {
    private final Activity activity;

    public ApkInstaller(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        // This searches the market: scheme for the speech service. Without a store app to handle
        // it, startActivity throws and a toast is shown.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode("讯飞语音")));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "请先安装语音服务", Toast.LENGTH_SHORT).show();
        }
    }
}
