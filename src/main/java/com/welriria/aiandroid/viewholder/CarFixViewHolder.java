/*
 * Holds the views of one garage row and fills them from plain values. These are a local image
 * resource loaded through Picasso, plus name, distance text, an integer rating and address.
 */
package com.welriria.aiandroid.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.squareup.picasso.Picasso;

public class CarFixViewHolder extends RecyclerView.ViewHolder {
    ImageView mIvGarage;
    TextView mTvGarageName;
    TextView mTvGarageDistance;
    RatingBar mRbGarageScore;
    TextView mTvGarageAddress;
    Context mContext;
    /**
     * Only this constructor sets mContext, which setGarageImage passes to Picasso, so rows that
     * show an image need to be built with it.
     */
    public CarFixViewHolder(View itemView, Context context) {
        super(itemView);
        mContext=context;
        mIvGarage = (ImageView) itemView.findViewById(R.id.mIv_garage);
        mTvGarageName = (TextView) itemView.findViewById(R.id.mTv_garage_name);
        mTvGarageDistance = (TextView) itemView.findViewById(R.id.mTv_garage_distance);
        mRbGarageScore = (RatingBar) itemView.findViewById(R.id.mRb_garage_score);
        mTvGarageAddress = (TextView) itemView.findViewById(R.id.mTv_garage_address);
    }

    public CarFixViewHolder(View itemView) {
        super(itemView);
        mIvGarage = (ImageView) itemView.findViewById(R.id.mIv_garage);
        mTvGarageName = (TextView) itemView.findViewById(R.id.mTv_garage_name);
        mTvGarageDistance = (TextView) itemView.findViewById(R.id.mTv_garage_distance);
        mRbGarageScore = (RatingBar) itemView.findViewById(R.id.mRb_garage_score);
        mTvGarageAddress = (TextView) itemView.findViewById(R.id.mTv_garage_address);
    }

    public void setGarageImage(int resId) {
        // fit() waits until the ImageView is measured and scales the image to its bounds.
        Picasso.with(mContext).load(resId).fit().into(mIvGarage);
    }

    public void setGarageName(String name) {
        mTvGarageName.setText(name);
    }

    public void setGarageDistance(String distance) {
        mTvGarageDistance.setText(distance);
    }

    public void setGarageRating(int rating) {
        // The integer is widened to the float rating, so fractional scores cannot be set through
        // this holder.
        mRbGarageScore.setRating(rating);
    }

    public void setGarageAddress(String address) {
        mTvGarageAddress.setText(address);
    }
}
