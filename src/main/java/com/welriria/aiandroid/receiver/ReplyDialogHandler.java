/*
 * Supplies the content of a CJAllDialog by inflating the message_dialog2 layout and wiring its two
 * buttons. The confirm button opens AIMessageActivity with an int flag extra of 1 and, as
 * guildContent, the last system message that JPushReceiver.saveMessage stored. The cancel button
 * only closes the dialog. Each button disables itself when clicked, and both dismiss the dialog
 * kept from configureDialog.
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
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.CJAllDialog;

public class ReplyDialogHandler implements CJAllDialog.DialogContent {

    private Button sureButton;
    private Button cancelButton;
    /**
     * Set in configureDialog, and both click listeners depend on it.
     */
    private CJAllDialog dialog;

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.message_dialog2, null);
    }

    @Override
    public void configureWindow(Window window, Context context) {

    }

    @Override
    public void configureDialog(CJAllDialog mDialog, final Window window, final Context context) {
        dialog = mDialog;
        // The buttons are cached after the first lookup, so reconfiguring only swaps their
        // listeners.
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
                Intent intent = new Intent(context, AIMessageActivity.class);
                // The flag is an int extra, so the receiving screen must read it as an int.
                intent.putExtra("flag", 1);
                // The text is read when the button is clicked, not when the dialog opens, so a
                // push saved in between changes what is sent.
                intent.putExtra("guildContent", PreferencesUtils.getInstance().getLastSystemMessage());
                context.startActivity(intent);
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
