/*
 * Wraps a themed Dialog whose content comes from a pluggable DialogContent. setContent asks the
 * content to build a view, installs it in the window, then lets the content adjust the window and
 * finally the dialog.
 */
package com.welriria.aiandroid.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.ActionSheet.AllRoundRec;

public class CJAllDialog extends Dialog {
    private Window window;
    private DialogContent content;

    public CJAllDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(false);
        window = getWindow();
        // Default background; setWindowBackground can replace it at any time.
        setWindowBackground(new AllRoundRec());
    }

    public void setWindowBackground(Drawable drawable) {
        window.setBackgroundDrawable(drawable);
    }

    public void setContent(DialogContent content) {
        this.content = content;
        applyContent();
    }

    /**
     * configureWindow and configureDialog run after setContentView, so both see a window that
     * already holds the content view.
     */
    private void applyContent() {
        View contentView = content.createView(getContext());
        window.setContentView(contentView);
        content.configureWindow(window, getContext());
        content.configureDialog(this, window, getContext());
    }

    public interface DialogContent {
        View createView(Context context);

        void configureWindow(Window window, Context context);

        void configureDialog(CJAllDialog dialog, Window window, Context context);
    }
}
