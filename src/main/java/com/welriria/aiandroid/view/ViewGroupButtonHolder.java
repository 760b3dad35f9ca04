/*
 * Manages a text Button and an ImageButton inside one container, creating each on first use with
 * layout params from a caller-supplied factory. Setting text takes the icon button out of the
 * container and adds the text button; setting an icon does the reverse. The last setter called
 * decides which one is shown. The click listener goes to whichever button is attached, while
 * enable and disable touch only the text button.
 */
package com.welriria.aiandroid.view;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

public class ViewGroupButtonHolder<T extends ViewGroup> {

    private T container;
    private Button textButton;
    private ImageButton iconButton;

    private String text;
    private int iconRes;

    public interface LayoutParamsFactory<K extends ViewGroup> {
        /**
         * Receives the newly created button. Returning null leaves its params unset, and addView
         * then supplies the container's defaults.
         */
        ViewGroup.LayoutParams createLayoutParams(View view);
    }

    public ViewGroupButtonHolder(T container) {
        this.container = container;
    }


    public void setText(String text, LayoutParamsFactory<T> layoutParamsFactory) {
        // Null or empty text is ignored entirely, so whichever button is current stays in place.
        if (text == null || "".equals(text)) {
            return;
        }
        this.text = text;
        addTextButton(layoutParamsFactory);
        textButton.setText(text);
    }

    private void addTextButton(LayoutParamsFactory<T> layoutParamsFactory) {
        if (iconButton != null && iconButton.getParent() != null) {
            container.removeView(iconButton);
        }
        if (textButton == null) {
            textButton = new Button(container.getContext());
            // The factory is consulted only when the button is first created; factories passed on
            // later calls are ignored.
            ViewGroup.LayoutParams layoutParams = layoutParamsFactory.createLayoutParams(textButton);
            if (layoutParams != null) {
                textButton.setLayoutParams(layoutParams);
            }
        }
        // Detaching first avoids addView's exception for a view that already has a parent.
        // Re-adding also moves the button to the end of the container's children.
        if (textButton.getParent() != null) {
            ((ViewGroup) textButton.getParent()).removeView(textButton);
        }
        container.addView(textButton);
    }

    public void setIcon(@DrawableRes int iconRes, LayoutParamsFactory<T> layoutParamsFactory) {
        // Only -1 counts as "no icon"; 0 passes through to setBackgroundResource.
        if (iconRes == -1) {
            return;
        }
        this.iconRes = iconRes;
        addIconButton(layoutParamsFactory);
        iconButton.setBackgroundResource(iconRes);
    }

    private void addIconButton(LayoutParamsFactory<T> layoutParamsFactory) {
        if (textButton != null && textButton.getParent() != null) {
            container.removeView(textButton);
        }
        if (iconButton == null) {
            iconButton = new ImageButton(container.getContext());
            ViewGroup.LayoutParams layoutParams = layoutParamsFactory.createLayoutParams(iconButton);
            if (layoutParams != null) {
                iconButton.setLayoutParams(layoutParams);
            }
        }
        if (iconButton.getParent() != null) {
            ((ViewGroup) iconButton.getParent()).removeView(iconButton);
        }
        container.addView(iconButton);
    }

    /**
     * Call this after setText or setIcon. Only the attached button gets the listener, the other
     * keeps its old one, and if neither is attached nothing happens.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (textButton != null && textButton.getParent() != null) {
            textButton.setOnClickListener(onClickListener);
        } else if (iconButton != null && iconButton.getParent() != null) {
            iconButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Does nothing before any text has been set, and never touches the icon button.
     */
    public void enable() {
        setTextButtonEnabled(true);
    }

    public void disable() {
        setTextButtonEnabled(false);
    }

    private void setTextButtonEnabled(boolean enabled) {
        if (textButton != null) {
            textButton.setEnabled(enabled);
        }
    }

}
