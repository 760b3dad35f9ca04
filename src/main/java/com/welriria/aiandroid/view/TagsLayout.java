/*
 * Builds a horizontal row of equal-width buttons from a list of titles, with 1 px dividers between
 * them. Each time the bounds change, it gives itself a rounded background whose corner radius is
 * half its height and pads both sides by that radius. It also sets the text of every TextView
 * child, buttons included, to half the height in pixels. The setTitles overloads all turn their
 * input into an array for the varargs version, which rebuilds the children.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welriria.aiandroid.view.ActionSheet.AllRoundRec;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.HashSet;
import java.util.List;

public class TagsLayout extends PercentLinearLayout {

    private int radius;
    private int height;
    private int width;

    private static final String BG_COLOR = "#f0f0f0";
    private static final String DIVIDER_COLOR = "#e2e2e2";
    private static final int DEFAULT_LINES = 1;

    public TagsLayout(Context context) {
        this(context, null);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Height-derived styling is redone only when the bounds change; for example, height 40
        // gives radius 20, padding 20 on each side and 20 px text.
        if (changed) {
            height = getMeasuredHeight();
            width = getMeasuredWidth();
            radius = height / 2;
            // Padding by the radius keeps the first and last buttons clear of the rounded ends.
            setPadding(radius, 0, radius, 0);

            // The background drawable reads radius and BG_COLOR through these overrides.
            AllRoundRec background = new AllRoundRec() {

                @Override
                protected int getRecCornerRadius() {
                    return radius;
                }

                @Override
                protected int getBackColor() {
                    return Color.parseColor(BG_COLOR);
                }
            };

            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(background);
            } else {
                setBackgroundDrawable(background);
            }

            int lines = (getChildCount() + DEFAULT_LINES) / 2;

            for (int i = 0; i < getChildCount(); i++) {
                View chd = getChildAt(i);
                // Buttons are TextViews and so are resized, while the plain-View dividers are
                // skipped; this overrides any size from setTItleSize at the next bounds change.
                if (chd instanceof TextView) {
                    ((TextView) chd).setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 2);
                }
            }
        }
    }

    public void setTItleSize(int px) {
        // Applies only to the current children; buttons created later by setTitles start at the
        // default size.
        for (int i = 0; i < getChildCount(); i++) {
            View chd = getChildAt(i);
            if (chd instanceof TextView) {
                ((TextView) chd).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            }
        }
    }

    public void setTitles(HashSet<String> titles) {
        // A null set is treated as empty, which clears the row.
        if (titles == null) {
            titles = new HashSet<>();
        }
        String[] temp = new String[titles.size()];
        if (titles == null || titles.size() <= 0) {
            setTitles(temp);
        } else {
            // The buttons follow the HashSet's iteration order, not the order the titles were
            // added.
            setTitles(titles.toArray(temp));
        }
    }

    public void setTitles(List<String> list) {
        String[] temp = {};
        setTitles(list.toArray(temp));
    }

    public void setTitles(String... titles) {
        // Each call replaces all earlier buttons and dividers.
        removeAllViews();
        int bgColor = Color.parseColor(BG_COLOR);
        int dividerColor = Color.parseColor(DIVIDER_COLOR);
        int size = titles.length;
        for (int i = 0; i < size; i++) {
            Button b = new Button(getContext());
            // Width 0 with weight 1 gives every button an equal share of the row.
            PercentLinearLayout.LayoutParams buttonParams = new PercentLinearLayout.LayoutParams(
                    0,
                    PercentLinearLayout.LayoutParams.WRAP_CONTENT
            );
            buttonParams.weight = 1;
            b.setBackgroundColor(bgColor);
            b.setText(titles[i]);
            addView(b, buttonParams);

            // A divider follows every button except the last; for example, three titles give five
            // children: button, divider, button, divider, button.
            if (i != size - 1) {
                View v = new View(getContext());
                // Each divider is 1 px wide and fills the row's height.
                PercentLinearLayout.LayoutParams dividerParams = new PercentLinearLayout.LayoutParams(
                        1,
                        PercentLinearLayout.LayoutParams.MATCH_PARENT);

                v.setBackgroundColor(dividerColor);

                addView(v, dividerParams);
            }
        }
        requestLayout();
    }
}
