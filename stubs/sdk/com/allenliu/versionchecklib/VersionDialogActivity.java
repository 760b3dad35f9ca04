// Stand-in for versionchecklib's VersionDialogActivity: a dialog with the update's title and note.
// Confirm tells the d_2 listener, then the download, a plain stand-in that fetches nothing, hands the
// a_2 listener the file it names in the cache dir; cancel tells the c_2 listener. Both close the screen.
package com.allenliu.versionchecklib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import com.allenliu.versionchecklib.a.a_2;
import com.allenliu.versionchecklib.a.b_2;
import com.allenliu.versionchecklib.a.c_2;
import com.allenliu.versionchecklib.a.d_2;

import java.io.File;

public class VersionDialogActivity extends Activity {
    static final String EXTRA_DOWNLOAD_URL = "downloadUrl";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_NOTE = "note";

    private a_2 downloadListener;
    private b_2 progressListener;
    private c_2 cancelListener;
    private d_2 confirmListener;

    public void a(a_2 listener) {
        downloadListener = listener;
    }

    public void a(b_2 listener) {
        progressListener = listener;
    }

    public void a(c_2 listener) {
        cancelListener = listener;
    }

    public void a(d_2 listener) {
        confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String downloadUrl = getIntent().getStringExtra(EXTRA_DOWNLOAD_URL);
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra(EXTRA_TITLE))
                .setMessage(getIntent().getStringExtra(EXTRA_NOTE))
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.b();
                        }
                        download(downloadUrl);
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null) {
                            cancelListener.a();
                        }
                        finish();
                    }
                })
                .show();
    }

    /**
     * The b_2 progress listener set above is never called here, whereas versionchecklib reports
     * download progress to it before handing over the file.
     */
    private void download(String downloadUrl) {
        String name = downloadUrl == null ? null : Uri.parse(downloadUrl).getLastPathSegment();
        File file = new File(getCacheDir(), name == null || name.isEmpty() ? "update.apk" : name);
        if (downloadListener != null) {
            downloadListener.a(file);
        }
    }
}
