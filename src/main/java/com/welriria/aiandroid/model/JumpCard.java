/*
 * Describes a card with a leiBei text, a leiBei image resource and a jump image. Builder is the
 * only way to create one, and it sets the jump image to R.mipmap.jinru unless setJumpImg overrides
 * it.
 */
package com.welriria.aiandroid.model;

import android.support.annotation.DrawableRes;

import com.welriria.aiandroid.R;

public class JumpCard {
    private String leiBei;
    private int leiBeiImg;
    private int jumpImg;

    public int getJumpImg() {
        return jumpImg;
    }

    public String getLeiBei() {
        return leiBei;
    }

    public int getLeiBeiImg() {
        return leiBeiImg;
    }

    private JumpCard(String leiBei, int leiBeiImg) {

        this.leiBei = leiBei;
        this.leiBeiImg = leiBeiImg;
    }

    public static class Builder {
        private JumpCard jumpCard;

        public Builder(int leiBeiImg, String leiBei) {
            jumpCard = new JumpCard(leiBei, leiBeiImg);
            jumpCard.jumpImg = R.mipmap.jinru;
        }

        /**
         * Returns the same instance on every call, so a setJumpImg after build still changes cards
         * already handed out.
         */
        public JumpCard build() {
            return jumpCard;
        }

        public Builder setJumpImg(@DrawableRes int drawable) {
            jumpCard.jumpImg = drawable;
            return this;
        }
    }
}
