/*
 * Shows a RegisterItem as a cell with a title and three sign-up choices. The phone button opens
 * SignUpActivity with action "signUp". The WeChat button runs a new WeChatLoginHelper on each tap.
 * The Weibo button reuses one WeiboLoginHelper per holder and hands it to the hosting
 * AIMessageActivity before logging in.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.Operator.WeChatLoginHelper;
import com.welriria.aiandroid.Operator.WeiboLoginHelper;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.AIMessageActivity;
import com.welriria.aiandroid.activity.SignUpActivity;

public class RegisterCellViewBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts require this binder to be registered for RegisterItem with holders from
        // inflateViewHolder.
        bindItem((RegisterViewHolder) holder, (RegisterItem) item);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected RegisterViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.register_cell, parent, false);
        return new RegisterViewHolder(itemView);
    }

    protected void bindItem(@NonNull RegisterViewHolder holder, @NonNull RegisterItem item) {
        holder.bind(item);
    }

    /**
     * Keeps the four views and a lazily made Weibo helper; the helper lives as long as the holder.
     */
    static class RegisterViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout phoneButton, wechatButton, weiboButton;

        private WeiboLoginHelper weiboLogin;

        RegisterViewHolder(View rootView) {
            super(rootView);

            titleView = rootView.findViewById(R.id.title);
            phoneButton = rootView.findViewById(R.id.shouji);
            wechatButton = rootView.findViewById(R.id.weixin);
            weiboButton = rootView.findViewById(R.id.weibo);
        }

        /**
         * Listeners are set on every bind and replace any set for a previous item, so a recycled
         * cell never runs stale handlers.
         */
        public void bind(RegisterItem item) {
            titleView.setText(item.text);

            phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSignUp(view.getContext());
                }
            });

            wechatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view's context must be an Activity, or the cast throws
                    // ClassCastException.
                    loginWechat((Activity)view.getContext());
                }
            });

            weiboButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginWeibo((Activity)view.getContext());
                }
            });
        }

        private void openSignUp(Context context) {
            Intent intent = new Intent(context, SignUpActivity.class);
            intent.putExtra("action", "signUp");
            context.startActivity(intent);
        }

        private void loginWechat(Activity activity) {
            new WeChatLoginHelper().login(activity);
        }

        private void loginWeibo(Activity activity) {
            // Created on the first Weibo tap and reused afterward, so repeated taps on this cell
            // share one helper.
            if (weiboLogin == null) {
                weiboLogin = new WeiboLoginHelper();
            }
            // The host must be AIMessageActivity. The helper is stored on it before login starts,
            // so the activity holds it when login proceeds.
            AIMessageActivity mainActivity = (AIMessageActivity) activity;
            mainActivity.weiboLoginOperator = weiboLogin;
            weiboLogin.login(activity);
        }
    }
}
