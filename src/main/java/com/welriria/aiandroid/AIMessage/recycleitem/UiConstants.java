package com.welriria.aiandroid.AIMessage.recycleitem;

/**
 * Spacing, text size and color constants used by the message item views.
 */
public class UiConstants {
   /**
    * Pixel and sp values shared by the item views; the spacing values are applied as raw pixels
    * without density scaling.
    */
   static final int SPACING_SMALL = 10;
   static final int TEXT_SIZE_LARGE = 18;
   static final int SPACING_TINY = 5;
   static final int SPACING_LARGE = 20;
   static final String COLOR_TEXT_DARK = "#333333";
   static final String COLOR_DIVIDER = "#c1c1c1";
}
