/*
 * Shows one card row made of a leading image, a text label and a trailing image, all inflated from
 * a layout resource into this ConstraintLayout. The constructors all end in init, which finds and
 * keeps the three child views. The setData overloads fill them directly or from a JumpCard, and
 * layoutCenterInCell adjusts the leading image's margins.
 */
package com.welriria.aiandroid.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.JumpCard;

public class JumpCardItem extends ConstraintLayout {

    private ImageView leiBeiImg, jumpInToImg;
    private TextView leiBeiText;

    public JumpCardItem(Context context) {
        this(context, null);
    }

    public JumpCardItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpCardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below find them inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.jump_card_item, this);
        leiBeiImg = view.findViewById(R.id.lei_bei_image);
        leiBeiText = view.findViewById(R.id.lei_bei);
        jumpInToImg = view.findViewById(R.id.jump_in);
    }


    // 0为不设置
    public void setData(@DrawableRes @NonNull int leiBeiImgRes,
                        @NonNull String text,
                        @DrawableRes int jumpImgRes) {
        leiBeiImg.setImageResource(leiBeiImgRes);
        leiBeiText.setText(text);
        // A jumpImgRes of 0 leaves the trailing image as it already is, such as the one set by the
        // layout; the leading image and the text are always replaced.
        if (jumpImgRes != 0) {
            jumpInToImg.setImageResource(jumpImgRes);
        }
    }

    public void setData(@NonNull JumpCard card) {
        // Each field of the card maps in order to image, text and trailing image, so a card whose
        // jump image is 0 also keeps the current trailing image.
        setData(card.getLeiBeiImg(), card.getLeiBei(), card.getJumpImg());
    }


    public void layoutCenterInCell() {
        // The cast requires the image's layout params to be ConstraintLayout params.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) leiBeiImg.getLayoutParams();
        // Copying the bottom margin to the top makes the two vertical margins equal; for example,
        // top 4 and bottom 12 become 12 and 12.
        params.topMargin = params.bottomMargin;
        leiBeiImg.setLayoutParams(params);
    }

}
