/*
 * Feeds a RecyclerView of chat rows, each held as a string-keyed map. getItemViewType reads each
 * map's "type" Integer, onCreateViewHolder turns that number into a layout and holder, and
 * onBindViewHolder fills the holder from other keys of the same map. Rows are appended through
 * addItem or replaced wholesale with setItemContent, and only addItem notifies the view.
 */
package com.welriria.aiandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.viewholder.CarFixViewHolder;
import com.welriria.aiandroid.viewholder.UnKnowViewHolder;
import com.welriria.aiandroid.viewholder.UserInputViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ChatAdapter extends RecyclerView.Adapter {

    private Context mContext;

    public ArrayList<HashMap<String, Object>> getItemContent() {
        return itemContent;
    }

    public void setItemContent(ArrayList<HashMap<String, Object>> itemContent) {
        this.itemContent = itemContent;
    }

    /**
     * Each map needs an Integer under "type". User-input rows also need "content", and car-fix
     * rows need "address", "distance", "name" and an Integer "score".
     */
    ArrayList<HashMap<String, Object>> itemContent = new ArrayList<>();

    public ChatAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Only 8, 7 and 6 get their own layouts; every other value, listed or not, falls to the
        // user-input layout, so an unexpected type still shows as a user row.
        switch (viewType) {
            case 8:
                View view8 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_car_fix, parent, false);

                holder = new CarFixViewHolder(view8, mContext);
                break;
            case 7:
                View view7 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_user_input, parent, false);
                holder = new UserInputViewHolder(view7);
                break;
            case 6:
                View view6 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_unknow, parent, false);
                holder = new UnKnowViewHolder(view6);
                break;
            case 5:
            case 4:
            case 3:
            case 2:
            case 1:
            case 0:
            default:
                View view0 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_user_input, parent, false);
                holder = new UserInputViewHolder(view0);
                break;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HashMap<String, Object> item = itemContent.get(position);

        // The branch is chosen by holder class rather than by the type value, so a type-3 row
        // binds "content" exactly like a type-7 row. "score" is cast straight to Integer, so
        // another number type stored there fails the cast.
        if (holder instanceof UserInputViewHolder) {
            ((UserInputViewHolder) holder).setContent(item.get("content").toString());
        } else if (holder instanceof CarFixViewHolder) {
            ((CarFixViewHolder) holder).setGarageAddress(item.get("address").toString());
            ((CarFixViewHolder) holder).setGarageDistance(item.get("distance").toString());
            ((CarFixViewHolder) holder).setGarageRating((Integer) item.get("score"));
            ((CarFixViewHolder) holder).setGarageName(item.get("name").toString());
            ((CarFixViewHolder) holder).setGarageImage(R.drawable.avartar);
        }
    }

    @Override
    public int getItemCount() {
        return itemContent.size();
    }

    @Override
    public int getItemViewType(int position) {
        HashMap<String, Object> item = itemContent.get(position);

        // Unboxes "type" directly, so a map without that key fails here before any holder is
        // created.
        return (Integer) item.get("type");
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public MediaViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Appends every given map in order and redraws the whole list; a call with no arguments adds
     * nothing but still notifies.
     */
    public void addItem(HashMap<String, Object>... items) {
        itemContent.addAll(Arrays.asList(items));
        notifyDataSetChanged();
    }

}
