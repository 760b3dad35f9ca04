package com.welriria.aiandroid.model.eventbusmodel;

import android.view.View;

/**
 * Pairs a View with an int position, both stored as given without checks.
 */
public class ItemSelectModel {
    public View view;
    public int position;


    public ItemSelectModel(View view, int position) {
        this.view = view;
        this.position = position;
    }
}
