/*
 * Lays out a summary card: the CJDoubleTextView count at top centre with a large image overlapping
 * just below it, then three rows of icons, captions and two-line notes. Each row is aligned to the
 * large image's left and right edges. Negative margins of half its first and last item's width
 * push it outward, so the outer items centre on those edges. setSleepTime and setBycycleTime
 * rewrite the outer captions and recompute textRow's margins; the middle items are centred and
 * need no adjustment.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;

public class CJFenLanLayout extends RelativeLayout {

    private CJDoubleTextView doubleTextView;
    private ImageView fenlangImage, firstImage, secondImage, thirdImage;
    private TextView firstText, secondText, thirdText;
    private TextView bottomText1, bottomText2, bottomText3;
    private RelativeLayout imageRow, textRow, bottomRow;
    private ImageView addIconLeft, addIconRight;

    public CJFenLanLayout(Context context) {
        this(context, null);
    }

    public CJFenLanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJFenLanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        //创建"减排20g"
        fenlangImage = new ImageView(getContext());
        // Ids are assigned before any rule names them. fenlangImage's BELOW rule can name
        // doubleTextView even though that view is added afterwards, because RelativeLayout
        // resolves rules by id at layout time.
        fenlangImage.setId(CarSituation.nextId());
        doubleTextView = new CJDoubleTextView(getContext());
        doubleTextView.setId(CarSituation.nextId());

        RelativeLayout.LayoutParams anchorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setFenlangImgSrc(R.mipmap.fenlang);
        anchorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        anchorParams.addRule(RelativeLayout.BELOW, doubleTextView.getId());
        // The negative top margin pulls the image 20 dp up so it overlaps the bottom of the count
        // view.
        anchorParams.topMargin = DensityUtils.dp2px(-20);
        addView(fenlangImage, anchorParams);

        RelativeLayout.LayoutParams anchorParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        anchorParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(doubleTextView, anchorParams2);

        imageRow = new RelativeLayout(getContext());
        imageRow.setId(CarSituation.nextId());
        RelativeLayout.LayoutParams imgRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgRowParams.addRule(RelativeLayout.BELOW, fenlangImage.getId());
        // ALIGN_LEFT and ALIGN_RIGHT give the row exactly the large image's width; the margins set
        // below widen it past both edges.
        imgRowParams.addRule(RelativeLayout.ALIGN_LEFT, fenlangImage.getId());
        imgRowParams.addRule(RelativeLayout.ALIGN_RIGHT, fenlangImage.getId());
        imgRowParams.topMargin = DensityUtils.dp2px(5);
        addView(imageRow, imgRowParams);
        firstImage = new ImageView(getContext());
        firstImage.setId(CarSituation.nextId());
        RelativeLayout.LayoutParams firstImgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageRow.addView(firstImage, firstImgParams);
        // The bitmap is decoded only to read its pixel width. A 120 px icon, for example, sets the
        // row's left margin to -60, putting that icon's centre on the large image's left edge.
        // imgRowParams is already attached to imageRow, so this change still applies at the next
        // layout.
        int firstHalfWidth = new BitmapInfo(R.mipmap.sleep_early).width;
        imgRowParams.leftMargin = -firstHalfWidth/2;
        setFirstImgImage(R.mipmap.sleep_early);

        secondImage = new ImageView(getContext());
        secondImage.setId(CarSituation.nextId());
        RelativeLayout.LayoutParams secondImgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        secondImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageRow.addView(secondImage, secondImgParams);
        setSecondImgImage(R.mipmap.clamp);

        thirdImage = new ImageView(getContext());
        thirdImage.setId(CarSituation.nextId());
        RelativeLayout.LayoutParams thirdImgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        thirdImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int thirdHalfWidth = new BitmapInfo(R.mipmap.bycycle).width;
        // Mirror of the left case, using the third icon's width for the right margin.
        imgRowParams.rightMargin = -thirdHalfWidth / 2;
        setThirdImgImage(R.mipmap.bycycle);
        imageRow.addView(thirdImage, thirdImgParams);

        addIconLeft = new ImageView(getContext());
        addIconLeft.setImageResource(R.mipmap.add);
        RelativeLayout.LayoutParams addIconLeftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addIconLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Each plus icon is bounded to the gap between its two neighbouring icons and centred
        // vertically.
        addIconLeftParams.addRule(RelativeLayout.RIGHT_OF, firstImage.getId());
        addIconLeftParams.addRule(RelativeLayout.LEFT_OF, secondImage.getId());
        imageRow.addView(addIconLeft, addIconLeftParams);

        addIconRight = new ImageView(getContext());
        addIconRight.setImageResource(R.mipmap.add);
        RelativeLayout.LayoutParams addIconRightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addIconRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addIconRightParams.addRule(RelativeLayout.RIGHT_OF, secondImage.getId());
        addIconRightParams.addRule(RelativeLayout.LEFT_OF, thirdImage.getId());
        imageRow.addView(addIconRight, addIconRightParams);

        textRow = new RelativeLayout(getContext());
        textRow.setId(CarSituation.nextId());
        RelativeLayout.LayoutParams textRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textRowParams.addRule(RelativeLayout.BELOW, imageRow.getId());
        textRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textRowParams.addRule(RelativeLayout.ALIGN_LEFT, fenlangImage.getId());
        textRowParams.addRule(RelativeLayout.ALIGN_RIGHT, fenlangImage.getId());
        textRowParams.topMargin = DensityUtils.dp2px(15);
        addView(textRow, textRowParams);

        int textSize = DensityUtils.sp2px(5);
        firstText = new TextView(getContext());
        firstText.setId(CarSituation.nextId());
        firstText.setTextSize(textSize);
        firstText.setTextColor(Color.parseColor("#333333"));

        RelativeLayout.LayoutParams firstTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setFirstTextWithText("早睡30分钟");
        textRow.addView(firstText, firstTextViewParams);
        // Text and size are set before measuring, so the margin matches the caption as drawn; a 90
        // px caption gives a left margin of -45.
        textRowParams.leftMargin = (int) -(measureViewText(firstText) / 2f);

        secondText = new TextView(getContext());
        secondText.setId(CarSituation.nextId());
        secondText.setTextColor(Color.parseColor("#333333"));
        secondText.setTextSize(textSize);
        secondText.setText("爬楼梯3层");
        RelativeLayout.LayoutParams secondTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        secondTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textRow.addView(secondText, secondTextParams);

        thirdText = new TextView(getContext());
        thirdText.setId(CarSituation.nextId());
        thirdText.setTextColor(Color.parseColor("#333333"));
        thirdText.setTextSize(textSize);
        thirdText.setText("骑车30分钟");
        // Measured before addView because only the paint and text matter, not layout.
        textRowParams.rightMargin = (int) -(measureViewText(thirdText) / 2f);
        RelativeLayout.LayoutParams thirdTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        thirdTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textRow.addView(thirdText, thirdTextParams);

        // No top margin, so the notes start directly under the captions.
        bottomRow = new RelativeLayout(getContext());
        bottomRow.setId(CarSituation.nextId());
        RelativeLayout.LayoutParams bottomRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomRowParams.addRule(RelativeLayout.ALIGN_LEFT, fenlangImage.getId());
        bottomRowParams.addRule(RelativeLayout.ALIGN_RIGHT, fenlangImage.getId());
        bottomRowParams.addRule(RelativeLayout.BELOW, textRow.getId());

        addView(bottomRow, bottomRowParams);

        // The notes use a smaller size and a translucent grey, alpha 0x77, set apart from the
        // captions.
        int bottomSize = DensityUtils.sp2px(4);
        int bottomColor = Color.parseColor("#77333333");
        bottomText1 = new TextView(getContext());
        bottomText1.setTextSize(bottomSize);
        bottomText1.setTextColor(bottomColor);
        bottomText1.setGravity(Gravity.CENTER);
        bottomText1.setText("晚间早熄灯\n健康又环保");
        RelativeLayout.LayoutParams bottomTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomRow.addView(bottomText1, bottomTextViewParams);
        // Only the first line is measured, since measureText on the whole string would add the
        // second line's width as well. Half of it moves the row so that line's centre sits on the
        // large image's left edge.
        bottomRowParams.leftMargin = (int) (measureTextWidth(bottomText1.getPaint(), "晚间早熄灯") / -2f);

        bottomText2 = new TextView(getContext());
        bottomText2.setTextSize(bottomSize);
        bottomText2.setTextColor(bottomColor);
        bottomText2.setGravity(Gravity.CENTER);
        bottomText2.setText("少乘电梯\n塑形又环保");
        RelativeLayout.LayoutParams bottomTextViewParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomTextViewParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomRow.addView(bottomText2, bottomTextViewParams2);

        bottomText3 = new TextView(getContext());
        bottomText3.setTextSize(bottomSize);
        bottomText3.setTextColor(bottomColor);
        bottomText3.setGravity(Gravity.CENTER);
        bottomText3.setText("出行少开车\n活力又环保");
        RelativeLayout.LayoutParams bottomTextViewParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bottomTextViewParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomRow.addView(bottomText3, bottomTextViewParams3);
        // Same rule for the right edge, using the third note's first line.
        bottomRowParams.rightMargin = (int) (measureTextWidth(bottomText3.getPaint(), "出行少开车") / -2f);
    }

    /**
     * Rewrites the first caption and recomputes textRow's left margin from its new width. A layout
     * is requested only when the margin actually changes; going from 30 to 45 keeps the character
     * count, so the margin may stay the same.
     */
    public void setSleepTime(int sleepTime) {
        setFirstTextWithText("早睡" + sleepTime + "分钟");
        // These are textRow's params, the ones whose left margin initViews set; the caption's own
        // params carry no margin.
        RelativeLayout.LayoutParams firstTextViewParams = (LayoutParams) textRow.getLayoutParams();
        int margin = (int) -(measureViewText(firstText) / 2f);
        if (firstTextViewParams.leftMargin != margin) {
            firstTextViewParams.leftMargin = margin;
            requestLayout();
        }
    }

    /**
     * The middle caption is centred in textRow, so its length does not affect any margin.
     */
    public void setClampFoots(int count) {
        setSecondTextWithText("爬楼梯" + count + "层");
    }

    /**
     * Mirror of setSleepTime for the third caption and textRow's right margin.
     */
    public void setBycycleTime(int bycycleTime) {
        setThirdTextWithText("骑车" + bycycleTime + "分钟");
        RelativeLayout.LayoutParams thirdTextParams = (LayoutParams) textRow.getLayoutParams();
        int margin = (int) -(measureViewText(thirdText) / 2f);
        if (thirdTextParams.rightMargin != margin) {
            thirdTextParams.rightMargin = margin;
            requestLayout();
        }
    }

    /**
     * Forwards to the count view, which appends the 克 unit.
     */
    public void setReduceCount(int count) {
        doubleTextView.setCountTextText(count + "");
    }

    /**
     * An inner class, so it can call the enclosing view's getResources. It keeps the decoded
     * bitmap with its size, in pixels after any density scaling BitmapFactory applies.
     */
    class BitmapInfo {
        int width;
        int height;
        Bitmap bitmap;

        public BitmapInfo(int imgRes) {
            bitmap = BitmapFactory.decodeResource(getResources(), imgRes);
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }
    }

    private void setThirdTextWithText(String thirdTextWithText) {
        setTextOf(thirdText, thirdTextWithText);
    }

    private void setSecondTextWithText(String secondTextWithText) {
        setTextOf(secondText, secondTextWithText);
    }

    private void setFirstTextWithText(String firstTextWithText) {
        setTextOf(firstText, firstTextWithText);
    }

    private void setTextOf(TextView textView, String firstTextWithText) {
        textView.setText(firstTextWithText);
    }

    /**
     * Width in pixels of the text as drawn with the paint's current size and typeface.
     */
    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * Measures the view's current text as one run, so its text and size must be set before this is
     * called.
     */
    private float measureViewText(TextView textView) {
        return textView.getPaint().measureText(textView.getText().toString());
    }

    public void setFirstImgImage(int first) {
        setImageOf(firstImage, first);
    }

    public void setSecondImgImage(int second) {
        setImageOf(secondImage, second);
    }

    public void setThirdImgImage(int third) {
        setImageOf(thirdImage, third);
    }

    private void setImageOf(ImageView firstImage, int first) {
        firstImage.setImageResource(first);
    }

    /**
     * Changing this image changes the width that every row aligns to.
     */
    public void setFenlangImgSrc(int fenlang) {
        fenlangImage.setImageResource(fenlang);
    }
}
