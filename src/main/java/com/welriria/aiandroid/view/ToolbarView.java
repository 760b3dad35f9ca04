/*
 * Custom toolbar that inflates its layout into itself, binds a menu button, a title and a chat
 * button with Butter Knife, and forwards button clicks to optional listeners. startMenuAnimation
 * toggles the menu icon between menu and close: it shrinks the icon to nothing, then swaps the
 * image and flips menuOpened, then grows the icon back. menuOpened changes only when the 250 ms
 * shrink ends, not when the method is called.
 */
package com.welriria.aiandroid.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welriria.aiandroid.R;

public class ToolbarView extends RelativeLayout {


    /**
     * These fields must not be private, because ToolbarView$$ViewBinder assigns them directly.
     */
    @Bind(R.id.btn_menu)
    ImageButton mIconMenu;

    @Bind(R.id.home_title)
    TextView mTitle;

    @Bind(R.id.btn_chat)
    ImageButton mIconChat;

    private Context context;

    /**
     * Flipped only by the hide animation's end callback. Setting it from outside would reverse
     * which icon the next toggle shows.
     */
    public boolean menuOpened = false;

    private MenuClickListener menuClickListener;
    private ChatClickListener chatClickListener;

    /**
     * Both animations are rebuilt on every startMenuAnimation call.
     */
    ScaleAnimation showAnimation;
    ScaleAnimation hideAnimation;

    public ToolbarView(Context context) {
        super(context);
        init(context);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ToolbarView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * Every constructor funnels here. inflate with attachToRoot true adds custom_toolbar's views
     * as children of this layout and returns this view, so binding against root finds them.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.custom_toolbar, this, true);
        ButterKnife.bind(this, root);
        // Starts with the menu image to match menuOpened being false.
        mIconMenu.setImageResource(R.drawable.ic_menu);
        mIconMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up at click time, so it can be set or replaced after
                // construction; while it is null, clicks do nothing.
                if (menuClickListener != null) {
                    menuClickListener.onClick5();
                }
            }
        });
        mIconChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatClickListener != null) {
                    chatClickListener.onClick4();
                }
            }
        });
    }

    public void startMenuAnimation() {
        // Both scale about the view's centre (0.5, 0.5 relative to itself). fillAfter keeps the
        // shrunk state after the hide ends and the full size after the show ends.
        hideAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        showAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        hideAnimation.setDuration(250);
        hideAnimation.setFillAfter(true);
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(250);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Example: a first call with menuOpened false shows ic_close and sets menuOpened
                // to true; a second call restores ic_menu and sets it to false.
                if (!menuOpened) {
                    mIconMenu.setImageResource(R.drawable.ic_close);
                    menuOpened = true;
                } else {
                    mIconMenu.setImageResource(R.drawable.ic_menu);
                    menuOpened = false;
                }
                mIconMenu.startAnimation(showAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIconMenu.startAnimation(hideAnimation);
    }

    public void setOnMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Fired by a tap on the menu button. The toolbar does not start the animation on its own; the
     * listener decides whether to call startMenuAnimation.
     */
    public interface MenuClickListener {
        void onClick5();
    }

    public void setOnChatClickListener(ChatClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    public interface ChatClickListener {
        void onClick4();
    }

}
