/*
 * Renders an OptionsMessage as a rounded card: a title, a divider, then one tappable line per
 * option with thin dividers between the lines. createView builds the fixed frame and keeps its
 * holder; bindView clears and rebuilds the option rows on every bind. Each option row carries its
 * index as a tag, and onClick turns that index into an onItemClick call on the hosting Context
 * when the Context implements OnViewItemClickListener. model.isSelected() acts as a "still open"
 * flag: listeners are attached only while it is true, and the first handled tap sets it false.
 */
package com.welriria.aiandroid.AIMessage.messageview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.OptionsMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.config.AppStyle;
import com.welriria.aiandroid.listener.OnViewItemClickListener;
import com.welriria.aiandroid.view.ActionSheet.AllRoundRec;
import com.welriria.aiandroid.view.DensityUtils;

public class OptionListMessageView implements  View.OnClickListener,ChatItemView {
    /**
     * Holder from the latest createView on this instance; getHolder returns it whatever view is
     * passed.
     */
    OptionListViewHolder holder;
    /**
     * Static, so shared by every instance of this class.
     */
    private static int viewType;
    private OptionsMessage model;
    private OptionListMessageView() {
    }

    public OptionListMessageView(OptionsMessage model){
        this.model = model;

    }
    private ArrayAdapter<String> optionAdapter;



    @Override
    public View createView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        OptionListViewHolder holder = new OptionListViewHolder();
        holder.title = new TextView(context);
        holder.title.setTextColor(Color.BLACK);
        holder.divider = new View(context);
        holder.divider.setBackgroundColor(Color.GRAY);
        // One pixel tall and full width: the line between the title and the options.
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerLp.topMargin = DensityUtils.dp2px(5);
        dividerLp.bottomMargin = DensityUtils.dp2px(5);
        dividerLp.leftMargin = DensityUtils.dp2px(5);
        holder.divider.setLayoutParams(dividerLp);
        holder.title.setTextSize(18);
        holder.title.setTextColor(Color.parseColor("#333333"));
        holder.optionContainer = new LinearLayout(context);
        holder.optionContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams optionContainerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        titleLp.setMargins(DensityUtils.dp2px(20), DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10));
        optionContainerLp.leftMargin = DensityUtils.dp2px(20);
        container.addView(holder.title, titleLp);
        container.addView(holder.divider, dividerLp);
        container.addView(holder.optionContainer, optionContainerLp);
        container.setBackgroundDrawable(new AllRoundRec() {
            @Override
            protected int getRecCornerRadius() {
                // An AppStyle.cornerRadius of 0 counts as unset, so the drawable's own default
                // radius is used.
                return AppStyle.cornerRadius != 0 ? AppStyle.cornerRadius : super.getRecCornerRadius();
            }
        });

        // The outer LinearLayout only gives the card its margins: 10dp left, 20dp right, 10dp top,
        // 4dp bottom.
        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLp.leftMargin = DensityUtils.dp2px(10);
        rootLp.rightMargin = DensityUtils.dp2px(20);
        rootLp.topMargin= DensityUtils.dp2px(10);
        rootLp.bottomMargin= DensityUtils.dp2px(4);
        titleLp.gravity = Gravity.CENTER_VERTICAL;

        linearLayout.addView(container,rootLp);
        this.holder = holder;
        return linearLayout;
    }

    @Override
    public void bindView(final CellHolder cellHolder) {
        if (RecognizeResultParser.isExactClass(cellHolder, OptionListViewHolder.class)) {
            final OptionListViewHolder holder = (OptionListViewHolder) cellHolder;
            holder.title.setText(model.getTitle());
            // The same container is reused across binds; without this a recycled card would show
            // the old options followed by the new ones.
            holder.optionContainer.removeAllViews();
            for (int i = 0;i<model.getOptions().size();i++){
                TextView optionText = new TextView(holder.optionContainer.getContext());
                optionText.setTextSize(12);
                optionText.setTextColor(Color.parseColor("#333333"));
                // The tag is the option's index in model.getOptions(), not its child index. With
                // three options the container holds text, divider, text, divider, text, so
                // children 0, 2 and 4 carry tags 0, 1 and 2.
                optionText.setTag(i);
                // Raw pixels, not dp like the other spacing here.
                optionText.setPadding(0,30,0,0);
                // Only an unanswered card gets click listeners, so after a tap sets the flag false
                // a rebind leaves every option inert.
                if(model.isSelected())
                    optionText.setOnClickListener(this);
                optionText.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams optionTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.optionContainer.addView(optionText, optionTextLp);
                optionText.setText((CharSequence) model.getOptions().get(i));
                // Dividers go only between rows, so n options add n - 1 dividers.
                if (i<model.getOptions().size()-1){
                    View divider = new View(holder.optionContainer.getContext());
                    divider.setBackgroundColor(Color.GRAY);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
                    holder.optionContainer.addView(divider);
                }
            }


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

    @Override
    public void onClick(View v) {
        // A card already answered ignores further taps. The flag is cleared before the callback,
        // even when the Context is not a listener.
        if (!model.isSelected()) return;
        model.setSelected(false);
        // Passes the tapped view and the option index that bindView stored as its tag.
        if (v.getContext() instanceof OnViewItemClickListener){
            ((OnViewItemClickListener)v.getContext()).onItemClick(v,(Integer) v.getTag());
        }
    }

    class OptionListViewHolder implements CellHolder {
        TextView title;
        View divider;
        LinearLayout optionContainer;


    }
}
