/*
 * Renders an avatar row in a MultiType-driven RecyclerView. The binder builds each row in code as
 * a bare RelativeLayout, and the holder places a 30 dp round image 10 dp in from the left.
 * onCreateViewHolder and onBindViewHolder only cast and forward to createHolder and bindHolder,
 * which a subclass can override.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.RoundImageView;

public class AvatarBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object object) {
        // Both casts assume this binder is registered only for AvatarMessage rows; any other
        // holder or item type throws ClassCastException here.
        bindHolder((AvatarHolder) holder, (AvatarMessage) object);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected AvatarHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
        return new AvatarHolder(relativeLayout);
    }

    protected void bindHolder(@NonNull AvatarHolder holder, @NonNull AvatarMessage avatarMessage) {
        holder.bind(avatarMessage);
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {

        private RoundImageView avatar;

        AvatarHolder(View itemView) {
            super(itemView);
            RelativeLayout root = (RelativeLayout) itemView;
            // The row fills the parent's width, and its height wraps the avatar.
            root.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            avatar = new RoundImageView(root.getContext());
            // Size and margin go through DensityUtils.dp2px so the avatar scales with screen
            // density.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(30),
                    DensityUtils.dp2px(30));
            params.setMargins(DensityUtils.dp2px(10), 0, 0, 0);
            avatar.setLayoutParams(params);

            root.addView(avatar);
        }

        public void bind(AvatarMessage message) {
            // The image does not depend on the message, so every avatar row shows the same
            // drawable.
            avatar.setImageResource(R.drawable.jiqirentouxiang);
        }
    }
}
