/*
 * Builds a settings-style row: a title on the left, a small icon pinned to the right edge and a
 * placeholder text just left of the icon, all vertically centred. The XML constructors fill these
 * from the CJCell styleable attributes once the child views exist. The public setters change them
 * later, and getValue reads back the placeholder text.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;

public class CJCell extends RelativeLayout {
    /**
     * sp values handed to DensityUtils.sp2px as attribute fallbacks in readAttributes.
     */
    private static final int defaultTitleSize = 10, defaultPlaceHoldSize = 7;
    private TextView titleView, placeHoldView;
    private ImageView imageView;

    public CJCell(Context context) {
        super(context);
        initViews();
    }

    public CJCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // Attributes are read after initViews because every setter writes into a child view that
        // initViews creates.
        readAttributes(attrs);
    }

    public CJCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        readAttributes(attrs);
    }

    /**
     * Reads styleable indices 0 to 6: title, title size, title colour, icon resource, placeholder
     * text, placeholder size and placeholder colour. A missing text leaves the view untouched, and
     * a missing icon (0) hides the icon. Missing colours fall back to black and light grey.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CJCell);

        //获取属性
        String title = typedArray.getString(0);
        int titleSize = typedArray.getDimensionPixelSize(1, DensityUtils.sp2px(defaultTitleSize));
        int titleColor = typedArray.getColor(2, Color.BLACK);
        int img_res = typedArray.getResourceId(3, 0);
        String placeHold = typedArray.getString(4);
        int placeHoldSize = typedArray.getDimensionPixelSize(5, DensityUtils.sp2px(defaultPlaceHoldSize));
        int placeHoldColor = typedArray.getColor(6, Color.parseColor("#BEBEBE"));

        setTitle(title);
        setTitleColor(titleColor);
        // The size is overridden only when the attribute was set, so otherwise the TextView keeps
        // its default. The value is already in pixels, hence COMPLEX_UNIT_PX.
        if (typedArray.hasValue(1)) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        setImage(img_res);
        setPlaceHoldText(placeHold);
        setPlaceHoldColor(placeHoldColor);
        if (typedArray.hasValue(5)) {
            placeHoldView.setTextSize(TypedValue.COMPLEX_UNIT_PX, placeHoldSize);
        }
        typedArray.recycle();
    }

    private void initViews() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        params.gravity = Gravity.CENTER_VERTICAL;

        titleView = new TextView(getContext());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // White title for cells built in code; readAttributes replaces it with the XML colour or
        // black.
        setTitleColor(Color.WHITE);
        addView(titleView);


        imageView = new ImageView(getContext());
        // Fixed 15 x 25 pixels, not scaled by density.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(15, 25);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The id must exist before the placeholder's LEFT_OF rule below can refer to it.
        imageView.setId(CarSituation.nextId());
        imageView.setLayoutParams(imageParams);
        addView(imageView);

        placeHoldView = new TextView(getContext());
        RelativeLayout.LayoutParams placeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        placeParams.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        placeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        placeParams.setMargins(0, 0, 0, 0);
        setPlaceHoldColor(Color.argb(85, 255, 255, 255));
        placeHoldView.setLayoutParams(placeParams);
        addView(placeHoldView);
    }

    /**
     * Any id above 0 shows the icon. 0 or less hides it and adds ALIGN_PARENT_RIGHT to the
     * placeholder, so the text still ends at the row's right edge, as for an XML cell with no icon
     * attribute.
     */
    public void setImage(int res) {
        if (res > 0) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(res);
        } else {
            imageView.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) placeHoldView.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            placeHoldView.setLayoutParams(layoutParams);
        }
    }

    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Size in sp, TextView's default unit; zero or negative values are ignored.
     */
    public void setTitleSize(float size) {
        if (size > 0) {
            titleView.setTextSize(size);
        }
    }

    public void setPlaceHoldText(String placeHoldText) {
        if (placeHoldText != null) {
            placeHoldView.setText(placeHoldText);
        }
    }

    public void setPlaceHoldSize(int size) {
        if (size > 0) {
            placeHoldView.setTextSize(size);
        }
    }

    public void setPlaceHoldColor(int color) {
        placeHoldView.setTextColor(color);
    }

    /**
     * Returns the placeholder text as a String, or an empty string when getText gives null.
     */
    public String getValue() {
        return placeHoldView.getText() == null ? "" : placeHoldView.getText().toString();
    }

}
