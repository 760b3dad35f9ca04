/*
 * Shows a horizontally scrolling strip of function shortcuts as a single list row. The outer
 * holder inflates a layout that holds a nested RecyclerView. It wires that view to an inner
 * adapter that shares the holder's items list, and each bind rebuilds the list from three parallel
 * arrays and refreshes the adapter. Tapping a shortcut sends its position to a CommandDispatcher,
 * which the adapter creates on the first tap.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.carcommand.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

public class FunctionNavViewBinder extends me.drakeet.multitype.ItemViewBinder {
    @Override protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object object) {
        // The cast assumes this binder is registered for EmptyMessage; nothing from the message is
        // shown in the row.
        bindHolder((FunctionNavHolder) holder, (EmptyMessage) object);
    }

    @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                                                                    inflater,
                                                                            @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull protected FunctionNavHolder createHolder(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        // Passing false for attachToRoot lets RecyclerView add the view itself, while the layout
        // params are still resolved against parent.
        View view = inflater.inflate(R.layout.function_nav, parent, false);
        return new FunctionNavHolder(view);
    }

    protected void bindHolder(@NonNull FunctionNavHolder holder,
                              @NonNull EmptyMessage message) {
        holder.bind(message);
    }


    static class FunctionNavHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecycler;
        /**
         * The same list instance is handed to FunctionNavAdapter, so changes made by loadItems
         * reach the adapter without passing the list again.
         */
        private List<FunctionNavItem> items = new ArrayList<>();
        /**
         * icons, functions and contents are parallel arrays read with one index in loadItems. All
         * three must keep the same order and at least icons.length entries, or loadItems throws
         * ArrayIndexOutOfBoundsException.
         */
        int[] icons = {
                R.mipmap.qichewenda,
                R.mipmap.xingchebaogao,
                R.mipmap.map, R.mipmap.fujin2,
                R.mipmap.weizhang,
                R.mipmap.tianqi2,
                R.mipmap.music, R.mipmap.dianhua,
                R.mipmap.xiaohua
        };
        String[] functions = {"汽车问答", "行车报告", "地图导航", "附近", "查违章", "天气", "听音乐", "打电话", "讲笑话"};
        String[] contents = {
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

        class FunctionNavItem {
            int icon;
            String function;
            String content;
        }

        FunctionNavHolder(View itemView) {
            super(itemView);
            mRecycler = (RecyclerView) itemView.findViewById(R.id.recycle);
            FunctionNavAdapter adapter = new FunctionNavAdapter(items);
            mRecycler.setAdapter(adapter);
            LinearLayoutManager manager = new LinearLayoutManager(mRecycler.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecycler.setLayoutManager(manager);
            mRecycler.setAdapter(adapter);
            mRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                           RecyclerView.State state) {
                    // The offsets are raw pixels, not dp: 10 px on every side, so two neighbouring
                    // shortcuts end up 20 px apart.
                    outRect.set(10, 10, 10, 10);
                }

            });
        }

        /**
         * Each bind rebuilds all the entries and refreshes the whole adapter, so a rebound holder
         * always holds exactly one entry per icon.
         */
        public void bind(EmptyMessage emptyMessage) {
            loadItems();
            mRecycler.getAdapter().notifyDataSetChanged();
        }

        private void loadItems() {
            // Clearing first keeps repeated binds from appending a second copy of every entry.
            items.clear();
            for (int i = 0; i < icons.length; i++) {
                FunctionNavItem item = new FunctionNavItem();
                item.icon = icons[i];
                item.function = functions[i];
                // Wraps the sample phrase in double quotes for display; for example, abc becomes
                // "abc".
                item.content = "\"" + contents[i] + "\"";
                items.add(item);
            }
        }

        class FunctionNavAdapter extends RecyclerView.Adapter {
            List<FunctionNavItem> items;
            /**
             * Stays null until the first tap, when getActionHandler creates it. After that, every
             * item of this adapter reuses it.
             */
            CommandDispatcher actionHandler;

            public FunctionNavAdapter(List<FunctionNavItem> items) {
                this.items = items;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            public FunctionNavItemHolder createItemHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.function_item,
                                null);
                return new FunctionNavItemHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem(((FunctionNavItemHolder) holder), position);
            }


            public CommandDispatcher getActionHandler() {
                if (actionHandler == null) {
                    actionHandler = new CommandDispatcher();
                }
                return actionHandler;
            }

            /**
             * Item data is read by position from the shared list each time an item is bound.
             */
            public void bindItem(final FunctionNavItemHolder holder, final int position) {
                holder.iconView.setImageResource(items.get(position).icon);
                holder.titleView.setText(items.get(position).function);
                holder.contentView.setText(items.get(position).content);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatches the position captured at bind time; for example, tapping the
                        // third shortcut sends 2 to CommandDispatcher.dispatch.
                        getActionHandler().dispatch(position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // The count follows the shared list, so it stays zero until the outer holder's
                // first bind fills that list.
                return items.size();
            }


            class FunctionNavItemHolder extends RecyclerView.ViewHolder {
                ImageView iconView;
                TextView titleView;
                TextView contentView;

                public FunctionNavItemHolder(View itemView) {
                    super(itemView);
                    // Looks up the icon and the two text views by their ids in the function_item
                    // layout.
                    iconView = (ImageView) itemView.findViewById(R.id.image);
                    titleView = (TextView) itemView.findViewById(R.id.function);
                    contentView = (TextView) itemView.findViewById(R.id.content);
                }

            }
        }

    }
}
