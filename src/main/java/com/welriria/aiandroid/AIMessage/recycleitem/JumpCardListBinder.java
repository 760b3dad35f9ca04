/*
 * Shows a list of JumpCard entries inside one vertical container with a background drawable, and
 * turns a tap on an entry into an action. The binder supplies a bare LinearLayout, and the holder
 * adds the inner container to it once. Each bind clears that container, then adds one JumpCardItem
 * per card, with one-pixel dividers between them. A tap is routed by the message's type field, and
 * for some types by the tapped entry's index in its view tag. It can open a web search screen, the
 * map screen or the last-record screen, pass fixed text to the recognition dispatcher, post an
 * EventBus event, or call an external SDK.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.activity.BaiduSearchActivity;
import com.welriria.aiandroid.activity.LastRecordActivity;
import com.welriria.aiandroid.activity.MapActivity;
import com.welriria.aiandroid.model.JumpCard;
import com.welriria.aiandroid.model.eventbusmodel.AddAndTtsHeardModel;
import com.welriria.aiandroid.util.CarMasterRecognizedispatchUtils;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.JumpCardItem;
import com.garvidor.didi.openapi.DIOpenSDK;

import java.util.HashMap;

/**
 * 用于展示多个JumpCard的列表项绑定类
 * 包含绑定的JumpCardListHolder内部类
 */
public class JumpCardListBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object object) {
        // The cast assumes this binder is registered only for JumpCardItem2 items.
        bindHolder((JumpCardListHolder) holder, (JumpCardItem2) object);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected JumpCardListHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout jumpCardView = new LinearLayout(parent.getContext());
        return new JumpCardListHolder(jumpCardView);
    }

    protected void bindHolder(@NonNull JumpCardListHolder holder, @NonNull JumpCardItem2 message) {
        holder.bind(message);
    }

    static class JumpCardListHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        /**
         * Fixed phrases are passed to the recognition dispatcher as if the user had spoken them.
         */
        private static final String QUERY_TEXT_ONE="今天天气怎么样";
        private static final String QUERY_TEXT_TWO="查违章";
        private static final String QUERY_TEXT_THREE="打电话给谁";
        JumpCardListHolder(View itemView) {
            super(itemView);

            LinearLayout jumpCardView = (LinearLayout) itemView;

            container = new LinearLayout(jumpCardView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are 10 dp left, 40 dp right and 5 dp bottom. The same params object is
            // also passed to addView below.
            params.leftMargin = DensityUtils.dp2px(10);
            params.rightMargin = DensityUtils.dp2px(40);
            params.bottomMargin = DensityUtils.dp2px(5);
            container.setLayoutParams(params);
            container.setOrientation(LinearLayout.VERTICAL);
            // The background drawable is set once here and stays the same across binds.
            container.setBackground(ContextCompat.getDrawable(jumpCardView.getContext(), R.drawable.icon_tanchukuang));
            jumpCardView.addView(container, params);
        }

        /**
         * 展示多个JumpCard项, 并添加点击事件监听
         * @param message  需要展示的JumpCard列表
         */
        public void bind(final JumpCardItem2 message) {
            // Removing the old children first keeps a recycled holder from showing the previous
            // message's cards.
            container.removeAllViews();
            for (int i = 0; i < message.cards.size(); i++) {
                final JumpCard card = message.cards.get(i);
                JumpCardItem item = new JumpCardItem(container.getContext());
                item.setData(card);
                // The index tag lets the shared click logic tell which card was tapped; types 2
                // and 3 read it back as an int.
                item.setTag(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A type outside 0 to 5 matches no case, so the tap does nothing.
                        switch (message.type) {
                            case 0:
                                search(v.getContext(), message.query);
                                break;
                            case 1:
                                openMap(v.getContext());
                                break;
                            case 2:
                                dispatchCommand((int) v.getTag());
                                break;
                            case 3:
                                handleVoice((int) v.getTag());
                                break;
                            case 4:
                                openDidi(v.getContext());
                                break;
                            case 5:
                                openLastRecord(v.getContext());
                                break;
                        }
                    }
                });
                container.addView(item);

                // A divider follows every card but the last, so n cards get n - 1 dividers; for
                // example, 3 cards get 2 dividers.
                if (i != message.cards.size() - 1) {
                    // add divider
                    View divider = new View(container.getContext());
                    divider.setBackgroundColor(Color.parseColor("#19000000"));
                    // The height of 1 is in raw pixels, not dp.
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1);
                    container.addView(divider, dividerParams);
                }
            }
        }

        private void search(Context context, String originalQuery) {
            openBaiduSearch(context, originalQuery);
        }

        private void openBaiduSearch(Context context, String originalQuery) {
            Intent intent = new Intent(context, BaiduSearchActivity.class);
            // Uri.encode percent-encodes the query, so spaces and non-ASCII characters survive in
            // the URL.
            String url = "http://www.baidu.com/s?wd=" + Uri.encode(originalQuery);
            // The target activity receives the page address under contentUrl and the screen title
            // under guildTitle.
            intent.putExtra("contentUrl", url);
            intent.putExtra("guildTitle", "上道");
            context.startActivity(intent);
        }

        private void openDidi(Context context) {
            // An empty map is passed to the SDK call.
            HashMap<String, String> map = new HashMap<>();
            DIOpenSDK.a(context, map);
        }

        private void openLastRecord(Context context) {
            LastRecordActivity.start(context);
        }

        /**
         * Index 0 plays music; any other index tells a joke.
         */
        private void handleVoice(int index){
            if(index==0) {
                playMusic();
            }else {
                tellJoke();
            }
        }
        private void openMap(Context context) {
            MapActivity.startMapActivity(context);
        }

        private void dispatchCommand(int commandIndex) {
            handleCommand(commandIndex);
        }

        /**
         * Index 0 posts a hint bubble, 1 queries violations and 2 queries weather; any other index
         * does nothing.
         */
        private void handleCommand(int command) {
            switch (command) {
                case 0:
                    postCallRequest();
                    break;
                case 1:
                    queryViolation();
                    break;
                case 2:
                    queryWeather();
                    break;
            }
        }

        private void queryWeather() {
            CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText(QUERY_TEXT_ONE);
        }

        private void queryViolation() {
            CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText(QUERY_TEXT_TWO);
        }

        private void postCallRequest() {
            // No call is started. The hint bubble is wrapped in AddAndTtsHeardModel and posted on
            // the default EventBus, so every subscriber registered for that event type receives
            // it.
            TextBubbleMessage textMessage = new TextBubbleMessage("请尝试对小道说：打电话给妈妈");
            AddAndTtsHeardModel model = new AddAndTtsHeardModel(textMessage);
            org.greenrobot.eventbus.EventBus.getDefault().post(model);
        }

        private void tellJoke() {
            CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText("讲一个笑话");
        }

        private void playMusic() {
            CarMasterRecognizedispatchUtils.getInstance().dispatchRecognizedText("播放一首歌曲");
        }

    }
}
