/*
 * Supplies the content of a CJAllDialog by inflating the message_dialog layout and wiring its two
 * buttons. The confirm button opens AIMessageActivity with a fixed guide title and greeting text
 * as the guildTitle and guildContent extras. The cancel button only closes the dialog. Each button
 * disables itself when clicked, so a second tap cannot repeat its action, and both buttons dismiss
 * the dialog that configureDialog stored.
 */
package com.welriria.aiandroid.receiver;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.AIMessageActivity;
import com.welriria.aiandroid.view.CJAllDialog;

public class GuideDialogHandler implements CJAllDialog.DialogContent {

    private Button sureButton;
    private Button cancelButton;
    /**
     * Set in configureDialog and read by both click listeners, so configureDialog must run before
     * any click.
     */
    private CJAllDialog dialog;

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.message_dialog, null);
    }

    @Override
    public void configureWindow(Window window, Context context) {

    }

    @Override
    public void configureDialog(CJAllDialog mDialog, final Window window, final Context context) {
        dialog = mDialog;
        // The buttons are looked up once and cached. A later configureDialog call on the same
        // handler reuses them and only replaces their listeners.
        if (sureButton == null) {
            sureButton = (Button) window.findViewById(R.id.sure);
        }
        if (cancelButton == null) {
            cancelButton = (Button) window.findViewById(R.id.cancle);
        }
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                view.setEnabled(false);
                // No FLAG_ACTIVITY_NEW_TASK is added, so the activity starts in the task of the
                // context passed to configureDialog.
                Intent docIntent = new Intent(context, AIMessageActivity.class);
                String title = "主人你好！";
                String guilded = "Hi！小道在此！特别热心肠的小道！\n车有问题？问我问我\n出去找不着道儿？问我问我\n有啥好听的歌？问我问我\n明天下不下雨？问我问我 \n就是爱帮人，快来问我吧";
                docIntent.putExtra("guildTitle", title);
                docIntent.putExtra("guildContent", guilded);
                context.startActivity(docIntent);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                v.setEnabled(false);
                dialog.dismiss();
            }
        });
    }
}
