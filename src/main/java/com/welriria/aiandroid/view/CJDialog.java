/*
 * Wraps an AlertDialog so callers can size it, style its window background and fill it through a
 * CJDialogContent. The constructor prepares the window and leaves the dialog hidden. setContent
 * sizes the window, installs the content's view, lets the content configure the window and this
 * wrapper, and finally swaps in an AllRoundRec background. show and hide do nothing when the
 * dialog is already in the requested state.
 */
package com.welriria.aiandroid.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welriria.aiandroid.view.ActionSheet.AllRoundRec;

public class CJDialog {

    protected Window window;
    private AlertDialog dialog;
    private Context context;
    private GradientDrawable background;
    private CJDialogContent content;

    public CJDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        setCancelOnTouchOutside(false);

        background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(dpToPx(context, 20));
        background.setColor(Color.WHITE);

        // Showing once makes the AlertDialog set up its window so the flag below can be cleared on
        // it. The dismiss at the end leaves the dialog hidden until show is called.
        dialog.show();
        window = dialog.getWindow();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // Back dismisses through hide and consumes the event; every other key is left to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hide();
                    result = true;
                }
                return result;
            }
        });

        // Clearing this flag lets the window take input-method focus, so text fields in the
        // content can raise the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog.dismiss();
    }

    public void setContent(CJDialogContent content) {
        this.content = content;
        applyContent();
    }

    private void applyContent() {
        // Screen width less 40 dp, e.g. a 1080 px screen at density 3 gives 1080 - 120 = 960 px.
        setWidth(getScreenWidth() - dpToPx(context, 40));

        View contentView = content.createView(context);
        window.setContentView(contentView);
        content.configureWindow(window, context);
        content.configureDialog(this, window, context);
        // This runs last, so it replaces any background the content set. Later setBackgroundColor
        // or setCornerRadius calls then act on this AllRoundRec.
        setBackground(new AllRoundRec());
    }


    public void setBackground(GradientDrawable background) {
        this.background = background;
        window.setBackgroundDrawable(this.background);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        window.setBackgroundDrawable(background);
    }

    /**
     * Mutates the drawable already on the window without reinstalling it.
     */
    public void setCornerRadius(float radius) {
        background.setCornerRadius(radius);
    }

    public void hide() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (!isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setWidth(int width) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }

    public void setHeight(int height) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height;
        window.setAttributes(params);
    }


    private int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Adding 0.5 before truncating rounds to nearest: 20 dp at density 2.75 is 55.0 px, giving 55,
     * and 1.5 dp at density 3 is 4.5, giving 5.
     */
    public static int dpToPx(Context context, float dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        return (int) (px + 0.5f);
    }

    public interface CJDialogContent {
        View createView(Context context);
        void configureWindow(Window window, Context context);
        void configureDialog(CJDialog dialog, Window window, Context context);
    }
}
