package com.welriria.aiandroid.view.ActionSheet;

/**
 * One button of a sheet: its title.
 */
public class Action {
    private String title;

    /**
     * The title is fixed once built; there is no setter.
     */
    public Action(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
