/*
 * Inflates one of two layouts for an unread-push prompt, chosen by the cellType given to the
 * constructor. It caches the cancel button, confirm button and icon in a holder that getHolder
 * returns. bindView only checks and casts the holder, so everything shown comes from the layout
 * itself.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.RoundImageView;

public class UnreadPushCell implements ChatItemView {

        /**
         * Static, so all instances share it, whatever their cellType.
         */
        private static int viewType;
        private UnreadPushViewHolder holder ;
      private int cellType;
      public UnreadPushCell(int cellType) {

            this.cellType = cellType;
        }

    @Override
    public View createView(Context context) {
        View rootView = null;
        holder = new UnreadPushViewHolder();
        //按类型加载不同的布局
           if(cellType == 0){
               rootView = View.inflate(context, R.layout.item_unread_push0,null);
               // Both branches look up tv_cancel, tv_confirm and riv_icon, so a layout that lacks
               // one leaves that holder field null.
               holder.cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
               holder.confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
               holder.iconView = (RoundImageView) rootView.findViewById(R.id.riv_icon);
           }else {
               rootView = View.inflate(context, R.layout.item_unread_push1,null);
               holder.cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
               holder.confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);

               holder.iconView = (RoundImageView) rootView.findViewById(R.id.riv_icon);
           }

        return rootView ;
    }

    @Override
    public void bindView(CellHolder holder) {
        if (RecognizeResultParser.isExactClass(holder, UnreadPushViewHolder.class)) {
            UnreadPushViewHolder listHolder = (UnreadPushViewHolder) holder;
        }
    }

    @Override
    public CellHolder getHolder(View v) {
        // Returns the holder built by the last createView call, or null if createView has not run.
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

    class UnreadPushViewHolder implements CellHolder {
        TextView titleView;
        TextView cancelButton;
        TextView confirmButton;
        RoundImageView iconView;
    }
}
