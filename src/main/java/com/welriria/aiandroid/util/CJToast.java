/*
 * Shows a short toast that uses the app's own toast layout instead of the default toast view,
 * centered and shifted vertically by Y_OFFSET pixels.
 */
package com.welriria.aiandroid.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welriria.aiandroid.R;

public class CJToast {
    private final static int LENGTH_SHORT = Toast.LENGTH_SHORT;

    private final static int Y_OFFSET = -100;

    public static void showToast(Activity activity , String str){
        Toast toast = new Toast(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent. The TextView with id toast_text in this layout receives the
        // message.
        View view = inflater.inflate(R.layout.toast, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(str);
        toast.setView(view);
        // With CENTER gravity, the offset moves the toast away from the exact middle of the
        // screen; each call builds and shows a separate Toast.
        toast.setGravity(Gravity.CENTER, 0, Y_OFFSET);
        toast.setDuration(LENGTH_SHORT);
        toast.show();
    }

}
