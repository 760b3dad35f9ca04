/*
 * Shows a prompt with a title and three buttons, and passes each tap to the ScheduleMessage's
 * listener along with the ITEM_ constant for that button. getHolder looks up the four views into a
 * new holder. bindView sets the title and attaches one click handler per button, and notifyClick
 * does the forwarding.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.ScheduleMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RegisterCell implements ChatItemView{

    private ScheduleMessage source;
    private RegisterViewHolder holder ;
    private static int viewType;

    /**
     * With SOURCE retention the annotation exists only for lint and compile-time checks and is
     * gone at run time; lint flags any int other than 0, 1 or 2 passed to a RegisterType
     * parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ITEM_PHONE, ITEM_WEIXIN, ITEM_WEIBO})
    public @interface RegisterType{}

    /**
     * These values are what the listener receives, so changing them changes what receivers see.
     */
    public static final int ITEM_PHONE = 0;

    public static final int ITEM_WEIXIN = 1;

    public static final int ITEM_WEIBO = 2;

    public RegisterCell() {
    }

    public RegisterCell(ScheduleMessage source) {
        this.source = source;
    }

    @Override
    public View createView(final Context context) {

        final View rootView = LayoutInflater.from(context).inflate(R.layout.register_cell, null);
        return rootView;
    }

    @Override
    public void bindView(CellHolder v) {
        if (RecognizeResultParser.isExactClass(v, RegisterViewHolder.class)) {
            // Stores the bound holder in the field, replacing the one saved by getHolder.
            holder = (RegisterViewHolder) v;
            // source must be non-null here; the no-argument constructor leaves it null.
            holder.titleView.setText(source.getText());
           holder.phoneButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   notifyClick(v, ITEM_PHONE);
               }
           });
            holder.wechatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyClick(v, ITEM_WEIXIN);
                }
            });
            holder.weiboButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyClick(v, ITEM_WEIBO);
                }
            });

        }
    }

    /**
     * When the message has no listener, the click is dropped.
     */
    private void notifyClick(View v, @RegisterType int registerType) {
        if (source.getListener() != null) {
            source.getListener().onItemClick(v, registerType);
        }
    }

    @Override
    public CellHolder getHolder(View v) {
        // Each call builds a new holder from the given view, unlike cells that reuse a holder made
        // in createView.
        holder = new RegisterViewHolder();
        holder.titleView = (TextView) v.findViewById(R.id.title);
        holder.phoneButton = (LinearLayout) v.findViewById(R.id.shouji);
        holder.wechatButton = (LinearLayout) v.findViewById(R.id.weixin);
        holder.weiboButton = (LinearLayout) v.findViewById(R.id.weibo);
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

    class RegisterViewHolder implements CellHolder {
        TextView titleView;
        LinearLayout phoneButton;
        LinearLayout wechatButton;
        LinearLayout weiboButton;
    }

    /**
     * Receives button taps; item is one of ITEM_PHONE, ITEM_WEIXIN or ITEM_WEIBO.
     */
    public interface RegisterClickListener {
        void onItemClick(View v, @RegisterType int item);
    }
}
