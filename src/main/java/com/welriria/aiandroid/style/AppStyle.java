package com.welriria.aiandroid.style;

/**
 * Style settings shared by the chat cards. cornerRadius 0 keeps each card drawable's own radius.
 */
public class AppStyle {
    public static int cornerRadius;
}
