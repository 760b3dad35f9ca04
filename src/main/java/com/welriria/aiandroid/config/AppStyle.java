package com.welriria.aiandroid.config;

/**
 * App-wide look settings for chat cards. A cornerRadius of 0 keeps each drawable's own radius.
 */
public class AppStyle {
    /**
     * Global and mutable, so a change affects every card drawn afterwards.
     */
    public static int cornerRadius = 0;
}
