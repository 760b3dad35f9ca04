/*
 * Offers a copy action for a piece of text. show inflates the choose_dialog layout into a
 * cancelable dialog; tapping its copy item closes the dialog and puts the text on the system
 * clipboard as plain text. The dialog and clipboard live in static fields shared by all calls, so
 * the click handler dismisses whichever dialog show created last.
 */
package com.welriria.aiandroid.AIMessage.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.welriria.aiandroid.R;

/**
 * 复制对话框
 */
public class CopyDialog {

    private static AlertDialog dialog;
    private static String copiedText;
    private static ClipboardManager clipboard;

    public static void show(final Context context, final String text) {

        // 弹出对话框并展示选框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View contentView = View.inflate(context, R.layout.choose_dialog, null);
        ((TextView) contentView.findViewById(R.id.item_copy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                copyToClipboard(context,text);
            }
        });
        builder.setCancelable(true);
        builder.setView(contentView);
        dialog = builder.create();
        dialog.show();

    }

    public static void copyToClipboard(Context context,String text) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("text", text);
        // Replaces whatever the clipboard held with a clip labelled 'text'.
        clipboard.setPrimaryClip(clip);
    }
}
