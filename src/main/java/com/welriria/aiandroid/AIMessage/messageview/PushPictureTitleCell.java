/*
 * Shows a pushed message made of a title and an image that opens a full-size picture screen when
 * tapped. createView inflates the layout and caches a holder that getHolder returns. bindView
 * fills that holder from the LinkMessage: it sets the title and wires long-press copying. It also
 * loads the image through a Fresco controller whose listener sizes the view to the image's own
 * proportions once the final image arrives. The view's tag records which image Uri it was bound
 * to, so a late callback from an earlier bind cannot resize a view that now shows another message.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.LinkMessage;
import com.welriria.aiandroid.AIMessage.helper.CopyDialog;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.BigPictureActivity;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.RoundImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class PushPictureTitleCell implements ChatItemView {

    LinkMessage pushSource;
     private static int viewType;
    /**
     * Created in createView and returned by getHolder, so createView must run before getHolder.
     */
    private PushViewHolder holder ;
    //辅助计算图片边界大小用
    Context context = null;
    private View rootView;
    public PushPictureTitleCell() {
    }

    public PushPictureTitleCell(LinkMessage pushSource) {
        this.pushSource = pushSource;
    }

    @Override
    public View createView(Context context) {
        // Kept for the resize callback, which skips resizing while it is null.
        this.context = context;
        rootView = View.inflate(context, R.layout.push_title_and_picture, null);
            holder = new PushViewHolder();
            holder.pushImage = (SimpleDraweeView) rootView.findViewById(R.id.push_image);
            holder.titleView = (TextView) rootView.findViewById(R.id.title);
        return rootView;
    }

    @Override
    public void bindView(CellHolder holder) {
        if (RecognizeResultParser.isExactClass(holder, PushViewHolder.class)) {
            final PushViewHolder pushHolder = (PushViewHolder) holder;

            // A null title leaves the view's current text as it is.
            if (pushSource.getTitle() != null) {
                pushHolder.titleView.setText(pushSource.getTitle());
            }

            pushHolder.titleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Copies the displayed text trimmed of surrounding whitespace; returning true
                    // consumes the long press, so no click follows it.
                    CopyDialog.show(v.getContext(), pushHolder.titleView.getText().toString().trim());

                    return true;
                }
            });

            //添加图片
            final String imageUri = pushSource.getImageUri().toString();
            // The image Uri must be non-null, since toString is called on it just above. The tag
            // marks this view with the Uri of this bind, and updateImageSize checks it later.
            pushHolder.pushImage.setTag(imageUri);

            BaseControllerListener controllerListener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    updateImageSize(id, (ImageInfo) imageInfo, animatable);
                }

                // Intermediate frames go to the base listener without resizing, so only the final
                // image sets the view's size.
                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    callSuperIntermediateImageSet(id, (ImageInfo) imageInfo);
                }

                public void updateImageSize(String id, ImageInfo imageInfo, Animatable animatable) {
                    // When Fresco supplies no image info, the view keeps its current size.
                    if (imageInfo == null) {
                        return;
                    }
                    //获取宽高
                    int measuredWidth = imageInfo.getWidth();
                    int measuredHeight = imageInfo.getHeight();

                    //避免同步图片，图片过大
                    while (measuredWidth > 260 || measuredHeight > 260) {
                        measuredWidth = measuredWidth / 2;
                        measuredHeight = measuredHeight / 2;
                    }
                    //判断是否是自己正确的图片
                    if (context != null && pushHolder.pushImage.getTag().equals(imageUri)) {
                        ViewGroup.LayoutParams layoutParams = pushHolder.pushImage.getLayoutParams();
                        layoutParams.width = DensityUtils.dp2px(measuredWidth);
                        layoutParams.height = DensityUtils.dp2px(measuredHeight);
                        pushHolder.pushImage.setLayoutParams(layoutParams);
                        System.out.println("当前线程" + Thread.currentThread());
                    }
                }

                public void callSuperIntermediateImageSet(String id, ImageInfo imageInfo) {
                    super.onIntermediateImageSet(id, imageInfo);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // On failure only the stack trace is printed; the view keeps its size and
                    // shows no image.
                    throwable.printStackTrace();
                }
            };
                        // The listener has to be set on the builder before build(), because the
                        // built controller takes its listener from the builder.
                        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = builder.setAutoPlayAnimations(true);

                        pipelineDraweeControllerBuilder.setControllerListener(controllerListener);

                        AbstractDraweeController controller = pipelineDraweeControllerBuilder.setUri(
                                pushSource.getImageUri()

                        ).build();
                        pushHolder.pushImage.setController(controller);
                        //点击事件
             pushHolder.pushImage.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Opens BigPictureActivity with the message's link Uri and title as extras,
                     // not its image Uri.
                     Intent intent = new Intent(v.getContext(), BigPictureActivity.class);
                     // The extra carries the link Uri of the message under the key
                     // "GuildUrl".
                     intent.putExtra("GuildUrl", pushSource.getLinkUri());
                     intent.putExtra("title", pushSource.getTitle());
                     v.getContext().startActivity(intent);
                 }
             });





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

    private class PushViewHolder implements CellHolder {
        SimpleDraweeView pushImage;

        TextView titleView;
        RoundImageView avatarView;
    }


}
