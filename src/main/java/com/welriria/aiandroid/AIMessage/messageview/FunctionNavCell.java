/*
 * Renders a chat cell with a horizontally scrolling row of nine shortcuts, each showing an icon, a
 * title and a quoted sample question. getHolder builds the RecyclerView and gives a
 * FunctionAdapter the shared items list. bindView refills that list from the three parallel
 * arrays, notifies the adapter and installs the message's click listener. The adapter holds the
 * same list object that fillItems clears and refills, so a refill reaches it without building a
 * new adapter. A tap reports only the item's index, so the listener has to map that position back
 * to these arrays itself.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.ViewMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;

import java.util.ArrayList;
import java.util.List;

public class FunctionNavCell implements ChatItemView{

    /**
     * Static, so every FunctionNavCell instance reads and writes the same view type.
     */
    private static int viewType;
    //底部导航，禁止翻译
    int iconResIds[] = {
            R.mipmap.qichewenda,
            R.mipmap.xingchebaogao,
            R.mipmap.map,
            R.mipmap.fujin2,
            R.mipmap.weizhang,
            R.mipmap.tianqi2,
            R.mipmap.music,
            R.mipmap.dianhua,
            R.mipmap.xiaohua
    };
    //底部导航， 禁止翻译
    String titles[] = {
            "汽车问答",
            "行车报告",
            "地图导航",
            "附近",
            "查违章",
            "天气",
            "听音乐",
            "打电话",
            "讲笑话"
    };
    //底部导航， 禁止翻译
    String questions[] = {
            "汽车灯光不亮怎么办",
            "查看行车报告",
            "我要去天安门",
            "附近的汽修厂",
            "查询车辆违章",
            "今天天气怎么样",
            "给我播首音乐听",
            "打电话给妈妈",
            "给我讲个笑话"
    };

    /**
     * Shared with the FunctionAdapter made in getHolder. fillItems changes this list in place, so
     * reassigning the field would leave the adapter showing the old list.
     */
    private List<FunctionItem> items = new ArrayList<>();
    /**
     * Source of the click listener in its view2 field. It must be non-null before getHolder or
     * bindView, since both read view2 from it, and the no-argument constructor leaves it null.
     */
    ViewMessage navSource;

    public FunctionNavCell() {
    }

    public FunctionNavCell(ViewMessage navSource) {
        this.navSource = navSource;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.function_nav, null);
        return view;
    }

    @Override
    public void bindView(CellHolder holder) {
        // Binding is skipped unless RecognizeResultParser.isExactClass accepts the holder as a
        // FunctionNavHolder; the cast below relies on that check.
        if (RecognizeResultParser.isExactClass(holder, FunctionNavHolder.class)) {
            FunctionNavHolder holder1 = (FunctionNavHolder) holder;
            // Refill first, then notify, so the adapter counts and binds the fresh entries. Until
            // the first bind the list is empty, and getItemCount returns 0.
            fillItems();
            FunctionAdapter adapter = (FunctionAdapter) holder1.recyclerView.getAdapter();
            adapter.notifyDataSetChanged();

            //若想处理点击事件，直接实现这个监听器就行了
            if (navSource.view2 != null) {
                adapter.setListener(navSource.view2);
            }
        }

    }

    @Override
    public CellHolder getHolder(View v) {
        FunctionNavHolder holder = new FunctionNavHolder();
        holder.recyclerView = (RecyclerView) v.findViewById(R.id.recycle);
        // The adapter receives the field list itself, so later fillItems calls change what it
        // shows.
        FunctionAdapter adapter = new FunctionAdapter(items, navSource.view2);
        holder.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);

        holder.recyclerView.setAdapter(adapter);
        // A decoration is added on each getHolder call. Every item gets 10 px on each side, so two
        // neighbours end up 20 px apart.
        holder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(10, 10, 10, 10);
            }
        });
        return holder;
    }

    /**
     * 将数据组装成导航按钮展示内容
     */
    private void fillItems() {
        // Clearing first stops repeated binds from appending: without it a second bind would leave
        // 18 entries.
        items.clear();
        // The bound comes from iconResIds, so titles and questions must be at least as long.
        // Example: i = 2 takes iconResIds[2] and titles[2], and sets content to questions[2]
        // wrapped in double quotes.
        for (int i = 0; i < iconResIds.length; i++) {
            FunctionItem item = new FunctionItem();
            item.iconRes = iconResIds[i];
            item.title = titles[i];
            item.content = "\"" + questions[i] + "\"";
            items.add(item);
        }
    }



    @Override
    public void setViewType(int type) {
        this.viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    /**
     * Caches the icon, title and content views of one function_item row, looked up once per
     * holder.
     */
    class FunctionItemHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView titleView;
        TextView contentView;

        public FunctionItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.function);
            contentView = (TextView) itemView.findViewById(R.id.content);
        }
    }
    /**
     * Adapter over the shared item list. The position passed on a click is the index in that list,
     * which matches the index in the three arrays.
     */
    class FunctionAdapter extends RecyclerView.Adapter{

        List<FunctionItem> items ;
        FunctionItemListener listener;

        public FunctionAdapter(List<FunctionItem> items, FunctionItemListener listener) {
            this.items = items;
            this.listener = listener;
        }

        public void setListener(FunctionItemListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FunctionItemHolder itemHolder = (FunctionItemHolder) holder;
            bindItem(itemHolder, position);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public FunctionItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the XML root's layout_ attributes are not resolved
            // against the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.function_item, null);
            return new FunctionItemHolder(view);
        }

        public void bindItem(FunctionItemHolder holder, final int position) {
            holder.icon.setImageResource(items.get(position).iconRes);
            holder.titleView.setText(items.get(position).title);
            holder.contentView.setText(items.get(position).content);

            // onClick监听写在这里
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps do nothing.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        }
    }

    /**
     * Callback for a tapped shortcut, given its zero-based index.
     */
    public interface FunctionItemListener {
        void onItemClick(int position);
    }

    class FunctionItem {
        int iconRes;
        String title;
        String content;
    }

    class FunctionNavHolder implements CellHolder {
        RecyclerView recyclerView;
    }
}
