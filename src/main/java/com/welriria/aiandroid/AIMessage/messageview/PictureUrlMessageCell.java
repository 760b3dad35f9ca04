/*
 * Shows a pushed picture message: an image loaded through Fresco from the message's share Uri, a
 * subtitle, a fixed robot avatar, and a clickable area that opens the message's link Uri.
 * createView inflates the layout and caches its views in a holder that getHolder returns, so
 * createView must run before getHolder. bindView then fills that holder from the ActionMessage
 * given to the constructor.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.RoundImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class PictureUrlMessageCell implements ChatItemView {

    /**
     * Static, so all instances share one view type.
     */
    private static int viewType;
    com.welriria.aiandroid.AIMessage.element.ActionMessage pictureSource;
    /**
     * Set by createView and returned unchanged by getHolder, which ignores its argument; it is
     * null until createView has run.
     */
    private PictureViewHolder holder ;
    private  View rootView;
    private LinearLayout clickLayout;
    public PictureUrlMessageCell() {
    }

    public PictureUrlMessageCell(com.welriria.aiandroid.AIMessage.element.ActionMessage pictureSource) {
        this.pictureSource = pictureSource;
    }

    @Override
    public View createView(Context context) {
        rootView = View.inflate(context, R.layout.push_picture_content_url_message, null);
            holder = new PictureViewHolder();
            holder.contentView = (TextView) rootView.findViewById(R.id.content);
            holder.avatarView = (RoundImageView) rootView.findViewById(R.id.headIcon);
            holder.pictureView = (SimpleDraweeView)rootView.findViewById(R.id.push_image);
            holder.clickContent = (LinearLayout)rootView.findViewById(R.id.click_content);

        return rootView;
    }


    @Override
    public void bindView(CellHolder holder) {

        // The cast below depends on isExactClass accepting the holder as a PictureViewHolder; any
        // other holder is left unbound.
        if (RecognizeResultParser.isExactClass(holder, PictureViewHolder.class)) {
            final PictureViewHolder pictureHolder = (PictureViewHolder) holder;

            // setAutoPlayAnimations(true) starts animated images playing as soon as they load.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri((pictureSource.getShareUri()))
                    .build();
               pictureHolder.pictureView.setController(controller);
               pictureHolder.contentView.setText(pictureSource.getSubtitle());
               pictureHolder.clickContent.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                                    // With no link Uri the tap is ignored. With one, an
                                    // ACTION_VIEW intent lets the system choose an activity that
                                    // can open it.
                                    if (pictureSource.getLinkUri() != null) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, pictureSource.getLinkUri());
                                        intent.putExtra("GuildUr", pictureSource.getLinkUri());
                                        v.getContext().startActivity(intent);
                                    }

                   }
               });
            // The avatar is the same fixed drawable for every message.
            pictureHolder.avatarView.setImageResource(R.drawable.jiqirentouxiang);
        }
    }

    @Override
    public CellHolder getHolder(View v) {
        return holder;
    }

    @Override
    public void setViewType(int type) {
        this.viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
    private class PictureViewHolder implements   CellHolder {
        RoundImageView avatarView;
        SimpleDraweeView pictureView;
        TextView contentView;
        LinearLayout clickContent;
    }
}
