/*
 * Holds one user-input chat row. It looks up its icon and text views once, so setContent can
 * update the text without searching the view tree again.
 */
package com.welriria.aiandroid.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.aiandroid.R;

public class UserInputViewHolder extends RecyclerView.ViewHolder {
    public ImageView mIvChatUserInput;
    public TextView mTvChatUserInput;

    public void setContent(String content) {
        this.mTvChatUserInput.setText(content);
    }

    public UserInputViewHolder(View itemView) {
        super(itemView);
        this.mIvChatUserInput = (ImageView) itemView.findViewById(R.id.mIv_chat_user_input);
        this.mTvChatUserInput = (TextView) itemView.findViewById(R.id.mTv_chat_user_input);
    }
}
