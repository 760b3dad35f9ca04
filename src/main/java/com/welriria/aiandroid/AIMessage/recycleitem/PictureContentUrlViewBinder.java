/*
 * Shows a pushed picture message as one row of a multitype RecyclerView list. onCreateViewHolder
 * inflates the row layout through inflateViewHolder, and PictureViewHolder looks up the text,
 * avatar, picture and click area once. onBindViewHolder then passes each message to bindPicture. A
 * complete message gets its image loaded by Fresco and a tap that opens the link through an
 * ACTION_VIEW intent; an incomplete one has its image and tap cleared.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.RoundImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class PictureContentUrlViewBinder extends me.drakeet.multitype.ItemViewBinder<PushPictureMessage, PictureContentUrlViewBinder.PictureViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull PictureViewHolder pictureViewHolder, @NonNull PushPictureMessage message) {
        bindPicture(pictureViewHolder, message);
    }

    @NonNull
    @Override
    protected PictureViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected PictureViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.push_picture_content_url_message, parent, false);
        return new PictureViewHolder(view);
    }

    /**
     * Binds only when title, content, image URL and link are all non-null; otherwise the image and
     * tap are cleared and the text shows the content alone. The title is checked but not shown.
     */
    protected void bindPicture(@NonNull PictureViewHolder pictureViewHolder, @NonNull final PushPictureMessage message) {
        String title = message.title;
        String content = message.content;
        String imgUrl = message.imageUrl;
        final String linkUrl = message.linkUrl;
        if (title != null && content != null && imgUrl != null && linkUrl != null) {
            // Animated images start playing as soon as they load, with no further call needed.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse(imgUrl))
                    .build();
            pictureViewHolder.pictureView.setController(controller);
            pictureViewHolder.contentText.setText(content);
            pictureViewHolder.headIcon.setImageResource(R.drawable.jiqirentouxiang);
            pictureViewHolder.clickContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is sent twice: as the intent data and, parsed again, as the
                    // "newsUrl" extra, so a receiver can read it either way.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                    intent.putExtra("newsUrl", Uri.parse(linkUrl));
                    // The tapped view's own context starts the activity, so the binder keeps no
                    // context of its own.
                    view.getContext().startActivity(intent);
                }
            });
        } else {
            // Rows are recycled, so clearing the controller and the listener stops a reused row
            // from showing the previous message's picture or opening its link; the avatar is left
            // as it was.
            pictureViewHolder.pictureView.setController(null);
            pictureViewHolder.contentText.setText(content);
            pictureViewHolder.clickContainer.setOnClickListener(null);
        }
    }

    /**
     * Caches the row's child views so that each bind skips the findViewById search.
     */
    static class PictureViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        RoundImageView headIcon;
        SimpleDraweeView pictureView;
        LinearLayout clickContainer;

        public PictureViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.content);
            headIcon = (RoundImageView) itemView.findViewById(R.id.headIcon);
            pictureView =(SimpleDraweeView) itemView.findViewById(R.id.push_image);
            clickContainer = (LinearLayout) itemView.findViewById(R.id.click_content);
        }
    }

}
