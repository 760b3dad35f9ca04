/*
 * Bottom control sheet with a text line that counts up from "0s" and a finish button, over a black
 * background at alpha 100. showControlWindow stores the listener, hands a new window to
 * CJWindowManager, and then starts a CJDisplayTimeTools counter on textView. textView is assigned
 * only when the content view is built, so CJWindowManager must have built it before returning.
 * destroy notifies the listener once and releases the counter.
 */
package com.welriria.aiandroid.view.ActionSheet;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.util.CJDisplayTimeTools;

public class CJPlayControlWindow extends CJAbstractBottomPushWIndow {

    private TextView textView;
    /**
     * Static, so every instance shares it; destroy releases it and sets it back to null.
     */
    private static CJDisplayTimeTools cjDisplayTimeTools;


    public static boolean isWindowsShow = false;
    public static void showControlWindow(CJPlayControlInterface controlInterface) {
        CJPlayControlWindow cjPlayControlWindow = new CJPlayControlWindow();
        cjPlayControlWindow.controlInterface = controlInterface;
        CJWindowManager.showPopWindowWithContentViewCallback(cjPlayControlWindow);
        cjDisplayTimeTools = new CJDisplayTimeTools(cjPlayControlWindow.textView, null);
        cjDisplayTimeTools.startCountUp();
        isWindowsShow = true;
    }

    /**
     * Closes through CJWindowManager rather than through an instance, so it works from static code
     * and from the listeners below.
     */
    public static void dismissPlayControlWindow(){
        CJWindowManager.dismissPopWindow();
    }


    private CJPlayControlInterface controlInterface;
    @Override
    protected int getColor() {
        return Color.argb(100, 0, 0, 0);
    }

    /**
     * Calls didDismissPlayController at most once, because the field is nulled right after the
     * call; then it stops and drops the counter.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (controlInterface != null) {
            controlInterface.didDismissPlayController();
            controlInterface = null;
        }
        if (cjDisplayTimeTools != null) {
            cjDisplayTimeTools.release();
            cjDisplayTimeTools = null;
        }
    }

    /**
     * Returns a fresh callback on each call. Each build creates a new view tree and reassigns
     * textView.
     */
    @Override
    ContentViewCallback getContentViewCallback() {
        return new ContentViewCallback() {
            @Override
            public View initContentViewWithContex(Context context) {
                return initViewWithContext(context);
            }
        };
    }




    /**
     * Vertical layout, centred horizontally: the full-width time text first, then a button half
     * the screen wide and 40 dp tall with 20 dp margins on every side.
     */
    private View initViewWithContext(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        layout.setOrientation(LinearLayout.VERTICAL);

        textView = new TextView(context);
        textView.setText("0s");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(layoutParams);
        // setTextSize takes sp and scales it for the display itself.
        textView.setTextSize(15);

        layout.addView(textView);

        /*按钮*/
        Button button = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(Utils.getScreenWidth()/2,Utils.dip2px(40));
        buttonParams.setMargins(Utils.dip2px(20),Utils.dip2px(20),Utils.dip2px(20),Utils.dip2px(20));
        button.setLayoutParams(buttonParams);
        button.setBackgroundResource(R.drawable.finish_play);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling controlInterface makes repeat taps do nothing and leaves destroy with no
                // listener to notify.
                if (controlInterface != null) {
                    dismissPlayControlWindow();
                    controlInterface = null;
                }
            }
        });

        layout.addView(button);
        // The layout must be focusable to receive key events, which the back-key listener below
        // needs.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);

        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back consumes the event and closes the window; any other key returns false so it
                // passes on.
                if(keyCode==KeyEvent.KEYCODE_BACK) {

                    dismissPlayControlWindow();
                    return true;
                }

                return false;
            }

        });
        return layout;
    }

    /**
     * Invoked from destroy when the window still holds a listener.
     */
    public interface CJPlayControlInterface{
        void didDismissPlayController();
    }
}
