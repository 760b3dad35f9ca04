/*
 * Renders a plain text bubble row built entirely in code: a RelativeLayout root holding one
 * TextView with a background drawable, UiConstants styling and density-scaled margins. Binding
 * only sets the text, so the styling from the constructor carries over when a holder is reused.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.DensityUtils;

public class TextBubbleBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object object) {
        // The cast assumes this binder is registered only for TextBubbleMessage items.
        bindHolder((TextBubbleHolder) holder, (TextBubbleMessage) object);
    }

    @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull protected TextBubbleHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
        return new TextBubbleHolder(relativeLayout);
    }

    protected void bindHolder(@NonNull TextBubbleHolder holder, @NonNull TextBubbleMessage bubble) {
        holder.bind(bubble);
    }

    static class TextBubbleHolder extends RecyclerView.ViewHolder {

        TextView textView;

        TextBubbleHolder(View itemView) {
            super(itemView);
            textView = new TextView(itemView.getContext());
            // The one-argument setTextSize uses scaled sp, so the text is 18 sp.
            textView.setTextSize(UiConstants.TEXT_SIZE_LARGE);
            // The padding is in raw pixels: 5 px left and right and 20 px top and bottom. The
            // margins below, by contrast, go through dp2px.
            textView.setPadding(5, UiConstants.SPACING_LARGE, 5, UiConstants.SPACING_LARGE);
            textView.setTextColor(Color.parseColor(UiConstants.COLOR_TEXT_DARK));
            textView.setBackgroundResource(R.drawable.qipao_bai);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The right margin of 40 dp, against 10 dp on the left, keeps a wrapped bubble away
            // from the right edge.
            params.leftMargin = DensityUtils.dp2px(10);
            params.rightMargin = DensityUtils.dp2px(40);
            params.topMargin = DensityUtils.dp2px(10);
            params.bottomMargin = DensityUtils.dp2px(10);

            RelativeLayout root = (RelativeLayout) itemView;
            root.addView(textView, params);
        }

        public void bind(TextBubbleMessage item) {
            // Only the text changes per bind, and a null text shows an empty bubble.
            textView.setText(item.text);
        }
    }
}
