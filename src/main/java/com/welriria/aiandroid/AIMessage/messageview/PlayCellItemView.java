/*
 * Shows an audio reply as a chat cell with the replier's avatar, name and honor line, a play
 * button, elapsed and total seconds, and a progress bar. getHolder looks the views up, and
 * bindView fills them from the ItemMessage. bindView also wires the button to the app-wide
 * PlayMusicWithUrl player, the progress bar and a CJDisplayTimeTools timer that counts elapsed
 * seconds. The static playingSoundUrl lets cells agree on which sound the shared player holds, so
 * tapping another cell starts its sound while tapping the same cell resumes. When the timer ends,
 * playback is released and the first completion is reported to the hosting Context.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.listener.CompletionCallback;
import com.welriria.aiandroid.model.MessageItem;
import com.welriria.aiandroid.util.CJDisplayTimeTools;
import com.welriria.aiandroid.util.PlayMusicWithUrl;
import com.welriria.aiandroid.view.ProgressBar;
import com.squareup.picasso.Picasso;

public class PlayCellItemView implements ChatItemView {
    /**
     * Static like playingSoundUrl, so setViewType on any instance changes what every instance
     * reports.
     */
    private static int index;
    /**
     * Sound url last handed to the shared player, shared by every instance.
     */
    private static String playingSoundUrl;
    @Override
    public View createView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.play_cell, null);
    }

    private class PlayCellViewHolder implements CellHolder{
        ImageView iconView;
        TextView titleView;
        TextView subTitleView;
        ImageView playButton;
        TextView currentSecView;
        TextView totalSecView;
        ProgressBar progressBar;
    }

    /**
     * Binds only a holder that passes the isExactClass check against PlayCellViewHolder. It also
     * reads itemData, so the cell must come from the constructor that takes a message.
     */
    @Override
    public void bindView(final CellHolder viewHolder) {
        if(RecognizeResultParser.isExactClass(viewHolder,PlayCellViewHolder.class)) {
            final PlayCellViewHolder holder = (PlayCellViewHolder) viewHolder;
            final MessageItem messageItem = itemData.getItem();
            // Picasso shows the default avatar until the reply head image loads.
            Picasso.with(holder.iconView.getContext()).load(messageItem.replyHead).placeholder(R.drawable.fabi).into(holder.iconView);
            holder.titleView.setText(messageItem.replyName);
            holder.subTitleView.setText(messageItem.replyHonor);

            // When the timer ends, playback is released and the button reset; if isSelected
            // returns false, the item is marked selected and the hosting Context is told, so that
            // Context must implement CompletionCallback.
            final CJDisplayTimeTools timer = new CJDisplayTimeTools(holder.currentSecView, new CJDisplayTimeTools.CJDisplayTimeToolsInterface() {
                @Override
                public void didFinishCountTime() {

                    holder.progressBar.reset();
                    holder.playButton.setImageResource(R.drawable.icon_play_void);
                    PlayMusicWithUrl.getInstance().release();
                    if (!itemData.isSelected()) {
                        itemData.setSelected(true);
                        ((CompletionCallback) holder.progressBar.getContext()).onCompleted();
                    }
                }
            });

            // The parent and rect are taken once per bind and reused below to widen the button's
            // touch area.
            final Rect rect = new Rect();
            final ViewGroup parent = (ViewGroup) holder.playButton.getParent();
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A running progress bar means this cell is playing. Tapping pauses the bar,
                    // the timer and the player but keeps playingSoundUrl, so the next tap resumes
                    // the same sound.
                    if (holder.progressBar.isRunning()) {
                        holder.playButton.setImageResource(R.drawable.icon_play_void);
                        holder.progressBar.stop();
                        timer.stopTimer();
                        PlayMusicWithUrl.getInstance().pause();
                    } else {
                        holder.playButton.setImageResource(R.drawable.stop);
                        // Duration is a count of seconds held as a string, so "30" gives a bar
                        // maximum of 30. A missing or empty duration gives 0, and text that is not
                        // a number makes parseInt throw.
                        if (messageItem.duration != null && !messageItem.duration.equals("")) {
                            holder.progressBar.setMaxSize(Integer.parseInt(messageItem.duration));
                        } else {
                            holder.progressBar.setMaxSize(0);
                        }
                        holder.progressBar.start();
                        // A stopped player, or one holding another item's sound, starts this
                        // item's sound; otherwise playback resumes on the single shared player.
                        if (PlayMusicWithUrl.getInstance().isStopped()) {
                            PlayMusicWithUrl.getInstance().play(messageItem.soundUrl);
                            playingSoundUrl = messageItem.soundUrl;
                        } else if (!TextUtils.equals(playingSoundUrl, messageItem.soundUrl)) {
                            PlayMusicWithUrl.getInstance().release();
                            PlayMusicWithUrl.getInstance().play(messageItem.soundUrl);
                            playingSoundUrl = messageItem.soundUrl;
                        }else {
                            PlayMusicWithUrl.getInstance().resume();
                        }
                        // With no duration the timer never starts. When the timer is idle, the
                        // elapsed label restarts at 0s and, for a non-empty duration, the end
                        // value is set before starting.
                        if (messageItem.duration != null) {
                            if (timer.isRunning() == false) {
                                holder.currentSecView.setText("0s");
                                if(!"".equals(messageItem.duration))
                                timer.setEndValue(Integer.parseInt(messageItem.duration));
                            }
                            timer.startTimer();
                        }
                    }
                }
            });
            // let taps anywhere on the parent reach the play button
            parent.getHitRect(rect);
            parent.setTouchDelegate(new TouchDelegate(rect, holder.playButton));
            // The total is the raw duration text followed by s, so "30" reads "30s".
            holder.totalSecView.setText(messageItem.duration + "s");
        }
    }

    /**
     * Builds a new holder on each call by finding each view by id in the inflated play_cell
     * layout.
     */
    @Override
    public CellHolder getHolder(View rootView) {
        PlayCellViewHolder holder = new PlayCellViewHolder();
        holder.iconView = (ImageView)rootView.findViewById(R.id.icon);
        holder.titleView = (TextView)rootView.findViewById(R.id.title);
        holder.subTitleView = (TextView)rootView.findViewById(R.id.sub_title);
        holder.playButton = (ImageView)rootView.findViewById(R.id.start);
        holder.currentSecView = (TextView)rootView.findViewById(R.id.current_sec);
        holder.totalSecView = (TextView)rootView.findViewById(R.id.total_sec);
        holder.progressBar = (ProgressBar) rootView.findViewById(R.id.process);
        return holder;
    }

    /**
     * Leaves itemData null, and bindView reads itemData, so such an instance cannot be bound.
     */
    public PlayCellItemView(){

    }
    public PlayCellItemView(com.welriria.aiandroid.AIMessage.element.ItemMessage data){
        this.itemData=data;
    }
    /**
     * Supplies the MessageItem and a selected flag that records whether this item's completion has
     * already been reported.
     */
    private com.welriria.aiandroid.AIMessage.element.ItemMessage  itemData;

    @Override
    public void setViewType(int index) {
        this.index = index;
    }

    @Override
    public int getViewType() {
        return index;
    }

}
