/*
 * Shows a ThumbMessage as a title over a thumbnail loaded with Fresco. When the final image
 * arrives, a controller listener sizes the view to the image's proportions, capped by halving.
 * Tapping the image opens BigPictureActivity with the large picture's URI and the title, and a
 * long press on the title offers to copy it. The view's tag holds the URL being loaded, so a late
 * callback cannot resize a holder rebound to another item.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.helper.CopyDialog;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.BigPictureActivity;
import com.welriria.aiandroid.view.DensityUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class TitleAndPictureViewBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((TitleAndPictureViewBinder.TitleAndPictureViewHolder) holder, (ThumbMessage) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected TitleAndPictureViewBinder.TitleAndPictureViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.push_title_and_picture, parent, false);
        return new TitleAndPictureViewBinder.TitleAndPictureViewHolder(itemView);
    }

    protected void bindItem(@NonNull final TitleAndPictureViewBinder.TitleAndPictureViewHolder holder, @NonNull final ThumbMessage item) {
        final String title = item.title;
        final String imageUrl = item.imageUrl;
        final String bigPictureUrl = item.bigPictureUrl;
        // All three fields are required. If any is null, the recycled view's image and listeners
        // are cleared and the bind returns early.
        if (title == null || imageUrl == null || bigPictureUrl == null) {
            holder.titleView.setText(title);
            holder.titleView.setOnLongClickListener(null);
            holder.imageView.setController(null);
            holder.imageView.setOnClickListener(null);
            return;
        }

        holder.titleView.setText(title);
        // Returning true consumes the long press; the copied text is the trimmed title shown on
        // screen.
        holder.titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CopyDialog.show(v.getContext(), holder.titleView.getText().toString().trim());
                return true;
            }
        });
        Context context = holder.imageView.getContext();
        // Marks which URL this holder expects, because Fresco may finish after the holder has been
        // recycled and rebound to a different item.
        holder.imageView.setTag(imageUrl);
        // Built per bind, so each listener closes over this bind's holder, context and imageUrl.
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable final Animatable anim) {
                resizeImage(id, imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                handleIntermediateImage(id, imageInfo);
            }

            public void resizeImage(String id, @Nullable ImageInfo imageInfo, final Animatable anim) {
                if (imageInfo != null) {
                    int width = imageInfo.getWidth();
                    int height = imageInfo.getHeight();
                    // Both sides are halved together until each is no more than 260, and the result
                    // is then treated as dp, keeping the aspect ratio. For example, 1080×720 becomes
                    // 135×90.
                    final int maxCellSize = 260;

                    while (width > maxCellSize || height > maxCellSize) {
                        width = width / 2;
                        height = height / 2;
                    }

                    // Resizes only if the holder still shows the URL this load was for; a holder
                    // rebound meanwhile keeps its newer size.
                    if (context != null && holder.imageView.getTag().equals(imageUrl)) {
                        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
                        lp.width = DensityUtils.dp2px(width);
                        lp.height = DensityUtils.dp2px(height);
                        holder.imageView.setLayoutParams(lp);
                    }
                }
            }

            public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
                // Passes straight through to the base listener; no resizing happens for
                // intermediate images.
                super.onIntermediateImageSet(id, imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // On failure the trace is printed and the view keeps its current layout size.
                throwable.printStackTrace();

            }
        };
        // setAutoPlayAnimations(true) starts animated images as soon as they are ready, and the
        // listener is attached before setUri so it sees every event of this load.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imageUrl))
                .build();

        holder.imageView.setController(controller);
        // Opens the large picture, not the thumbnail URL, and passes the title for
        // BigPictureActivity to show.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BigPictureActivity.class);
                intent.putExtra("GuildUrl", Uri.parse(bigPictureUrl));
                intent.putExtra("title", title);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Holds the Fresco image view and the title; the early-return path in bindItem clears both
     * views' handlers on it.
     */
    static class TitleAndPictureViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        TextView titleView;

        public TitleAndPictureViewHolder(View rootView) {
            super(rootView);

            imageView = rootView.findViewById(R.id.push_image);
            titleView = rootView.findViewById(R.id.title);
        }

    }
}
