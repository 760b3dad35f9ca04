/*
 * Shows a centered, grey, 15sp line of text as a chat list row, filled with the DefaultMessage's
 * time text. createView builds the TextView and keeps its holder on this instance, getHolder hands
 * that holder back whatever view is passed, and bindView writes model.getTimeText() into the
 * holder it is given.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.DefaultMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.DensityUtils;

public class HintMessageView implements ChatItemView {

    /**
     * Static, and reassigned by every createView call; the same dp2px(5) value pads all four
     * sides.
     */
    private static int padding;
    private static final String HINT_COLOR = "#c1c1c1";
    /**
     * Static, so every instance shares one value: setViewType on one instance changes getViewType
     * on all of them.
     */
    private static int viewType;
    private HintViewHolder holder;
    private DefaultMessage model;

    public HintMessageView() {
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(15);

        // AbsListView params let the TextView sit directly as a list row, matching the parent in
        // both dimensions.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams
                .MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        view.setGravity(Gravity.CENTER);
        padding = DensityUtils.dp2px(5);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.parseColor(HINT_COLOR));
        view.setLayoutParams(params);
        HintViewHolder holder = new HintViewHolder();
        holder.text = view;
        this.holder = holder;
        return view;
    }

    public HintMessageView(DefaultMessage model) {
        this.model = model;
    }

    @Override
    public void bindView(CellHolder cellHolder) {
        // Binds only when the holder passes the HintViewHolder check; any other holder leaves the
        // row as it was. model is set only by the one-argument constructor.
        if (RecognizeResultParser.isExactClass(cellHolder, HintViewHolder.class)) {
            HintViewHolder hintViewHolder = (HintViewHolder) cellHolder;
            hintViewHolder.text.setText(model.getTimeText());
        }
    }

    @Override
    public CellHolder getHolder(View view) {
        return holder;
    }

    @Override
    public void setViewType(int vt) {
        viewType = vt;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    class HintViewHolder implements CellHolder {
        TextView text;
    }
}
