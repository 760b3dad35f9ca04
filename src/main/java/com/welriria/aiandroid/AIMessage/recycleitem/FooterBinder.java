/*
 * Renders a FooterMessage as a blank row, inflated from item_footer_item, whose height is taken
 * from the message, through MultiType's ItemViewBinder.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welriria.aiandroid.R;

import me.drakeet.multitype.ItemViewBinder;

public class FooterBinder extends ItemViewBinder<FooterMessage, FooterBinder.FooterHolder> {


    @Override
    protected void onBindViewHolder(@NonNull FooterHolder holder, @NonNull FooterMessage item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected FooterHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected FooterHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(
                R.layout.item_footer_item, parent, false);
        return new FooterHolder(root);
    }

    protected void bind(@NonNull FooterHolder holder, @NonNull FooterMessage item) {
        holder.bind(item);
    }

    static class FooterHolder extends RecyclerView.ViewHolder {

        FooterHolder(View root) {
            super(root);
        }

        /**
         * Changes the existing params in place and sets them back, because only setLayoutParams
         * requests a new layout. The params are non-null, since the row was inflated with a
         * parent. item.height is in pixels; for example, 200 gives a 200 px tall row.
         */
        public void bind(FooterMessage item) {
            ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
            layoutParams.height = item.height;
            this.itemView.setLayoutParams(layoutParams);
        }
    }


}
