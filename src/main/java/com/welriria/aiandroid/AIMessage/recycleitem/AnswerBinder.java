/*
 * Renders an AnswerMessage as a chat bubble in a RecyclerView through the MultiType library's
 * ItemViewBinder. onCreateViewHolder and onBindViewHolder delegate to createHolder and bind, which
 * subclasses can override. The holder builds its views in code, with no layout resource. Tapping
 * the bubble wraps the answer's description in a TextBubbleMessage and posts it on the default
 * EventBus as an AddAndTtsModel, for a subscriber elsewhere to add and handle.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;
import com.welriria.aiandroid.view.DensityUtils;

import me.drakeet.multitype.ItemViewBinder;

public class AnswerBinder extends ItemViewBinder<AnswerMessage, AnswerBinder.AnswerHolder> {

    @Override
    protected void onBindViewHolder(@NonNull AnswerHolder holder, @NonNull AnswerMessage item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected AnswerHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected AnswerHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A bare RelativeLayout is the row root; AnswerHolder casts its root to RelativeLayout, so
        // an override of createHolder must keep that type.
        final ViewGroup root = new RelativeLayout(parent.getContext());
        return new AnswerHolder(root);
    }

    protected void bind(@NonNull AnswerHolder holder, @NonNull AnswerMessage item) {
        holder.bind(item);
    }

    static class AnswerHolder extends RecyclerView.ViewHolder {

        TextView titleView;


        /**
         * Builds the whole row in code. The root gets RecyclerView layout params, full width and
         * wrapping height, with a 10 dp left and a 20 dp right margin, and it holds one TextView
         * bubble.
         */
        AnswerHolder(View root) {
            super(root);

             Context context=root.getContext();
                RelativeLayout parent=(RelativeLayout) root;

                RecyclerView.LayoutParams layoutParams1 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                layoutParams1.leftMargin = DensityUtils.dp2px(10);         //左外边距
                layoutParams1.rightMargin = DensityUtils.dp2px(20);        //右外边距
                parent.setLayoutParams(layoutParams1);

               titleView=new TextView(context);
            titleView.setTextSize(18);           //文本大小
            // setPadding takes pixels, not dp, unlike the margins converted with DensityUtils.
            titleView.setPadding(5,20,5,20);     //文字的内边距
            titleView.setTextColor(Color.parseColor("#333333"));  //文字颜色
            titleView.setBackgroundResource(R.drawable.qipao_bai);
            RelativeLayout.LayoutParams bubbleParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            bubbleParams.leftMargin = DensityUtils.dp2px(10);         //左外边距
            bubbleParams.rightMargin = DensityUtils.dp2px(40);         //右外边距
            bubbleParams.topMargin = DensityUtils.dp2px(10);         //上外边距
            bubbleParams.bottomMargin = DensityUtils.dp2px(10);
            parent.addView(titleView);
        }

        /**
         * Sets the text and replaces any earlier click listener, so a recycled holder does not
         * keep the listener of the item it showed before.
         */
        public void bind(final AnswerMessage item) {

            titleView.setText(item.text);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap posts an event only when the linked answer has a description; that
                    // description becomes the text of a new bubble, and otherwise the tap does
                    // nothing.
                    if (item.answer.description != null) {

                        TextBubbleMessage CARS=new TextBubbleMessage(item.answer.description);
                        AddAndTtsModel eventModel=new AddAndTtsModel(CARS);
                        org.greenrobot.eventbus.EventBus.getDefault().post(eventModel);

                    }

                }
            });
        }

    }

}
