package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;


import org.robolectric.Robolectric;



/** Shared steps of the screen tests: reading what a screen started, its rows and its toolbar. */
final class Screens {
    private Screens() {
    }

    /** The next activity the screen started, asserted to be of the given class. */
    static Intent started(Activity from, Class<?> screen) {
        // Takes the intent off the activity's queue of started intents, so a second call sees the
        // one started after it; peekNextStartedActivity leaves it in place.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    /** Builds and shows the screen the given one started (asserted to be of that class). */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Lays out the list or grid so its rows exist; the row view at the position. */
    static View row(AbsListView list, int position) {
        layout(list);
        // getChildAt counts only the rows laid out, so the adapter position is shifted by the
        // first visible one; a row outside the laid-out height gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Measures and lays out the view at a fixed size, as a frame would. */
    static void layout(View view) {
        // Exactly 480 by 4000 pixels, tall enough that many rows get views at once: rows 100
        // pixels high would give 40.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** The toolbar's (CJToolBar) right-hand text button. */
    static Button rightButton(ViewGroup toolbar) {
        // Only direct children are searched, and the first Button wins.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Button) return (Button) toolbar.getChildAt(i);
        }
        throw new AssertionError("no right button");
    }

    /** The toolbar's (CJToolBar) left-hand back image. */
    static ImageView leftImage(ViewGroup toolbar) {
        // Only direct children are searched, and the first ImageView wins; an ImageButton would
        // also match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageView) return (ImageView) toolbar.getChildAt(i);
        }
        throw new AssertionError("no left image");
    }

}
