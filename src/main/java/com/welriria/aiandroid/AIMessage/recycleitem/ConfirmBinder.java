/*
 * Renders a ConfirmMessage from the item_ask_expert layout, a title with cancel and confirm
 * buttons, through MultiType's ItemViewBinder. The holder finds its three TextViews once. bind
 * sets the title and, for TYPE_CONFIRM, wires both buttons to post EventBus events. Cancel posts
 * an AddAndTtsModel carrying a fixed reply bubble, and confirm posts a CarConsulateConfirmModel
 * built with 1.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsModel;
import com.welriria.aiandroid.model.eventbusmodel.CarConsulateConfirmModel;

import me.drakeet.multitype.ItemViewBinder;

public class ConfirmBinder extends ItemViewBinder<ConfirmMessage, ConfirmBinder.ConfirmHolder> {


    @Override
    protected void onBindViewHolder(@NonNull ConfirmHolder holder, @NonNull ConfirmMessage item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected ConfirmHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected ConfirmHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with a parent but attachToRoot false lets the layout's params for the parent
        // apply, while the RecyclerView attaches the row itself.
        final View root = inflater.inflate(
                R.layout.item_ask_expert, parent, false);
        return new ConfirmHolder(root);
    }

    protected void bind(@NonNull ConfirmHolder holder, @NonNull ConfirmMessage item) {
        holder.bind(item);
    }

    static class ConfirmHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView cancelView;
        public TextView confirmView;



        ConfirmHolder(View root) {
            super(root);
            this.titleView = (TextView) root.findViewById(R.id.title);
            this.cancelView = (TextView) root.findViewById(R.id.tv_cancel);
            this.confirmView = (TextView) root.findViewById(R.id.tv_confirm);
        }

        public void bind(ConfirmMessage message) {
            titleView.setText(message.text);
            // TYPE_CONFIRM is the only value ConfirmType allows, so it is the only case handled.
            switch (message.type) {
                case ConfirmMessage.TYPE_CONFIRM:
                    this.cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel answers with a fixed reply as a new bubble through the event,
                            // rather than changing this row.
                            TextBubbleMessage CARS=new TextBubbleMessage("有问题再咨询小道吧！");
                            AddAndTtsModel eventModel=new AddAndTtsModel(CARS);
                            org.greenrobot.eventbus.EventBus.getDefault().post(eventModel);

                        }
                    });
                    this.confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            CarConsulateConfirmModel model=new CarConsulateConfirmModel(1);
                            org.greenrobot.eventbus.EventBus.getDefault().post(model);
                        }
                    });
                    break;
            }
        }
    }


}
