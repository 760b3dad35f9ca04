/*
 * Renders an OptionsMessage as a rounded card with a title, a divider and a vertical list of
 * options. The card is built in code and shown through MultiType's ItemViewBinder. bindOptions
 * rebuilds the option rows on every bind. When the message is clickable, each row gets a listener
 * that passes its index to onOptionClicked. That method disables the message after the first tap
 * and walks its AnswerNode tree to the chosen child. A child without a knowledgeId hands the
 * choice to SemanticTools, and any other child is handled by AnswerDetailHandler.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.action.AnswerDetailHandler;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.Speech.SemanticTools;
import com.welriria.aiandroid.config.AppStyle;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.ActionSheet.AllRoundRec;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class OptionsBinder extends ItemViewBinder<OptionsMessage, OptionsBinder.OptionsHolder> {

    @Override
    protected void onBindViewHolder(@NonNull OptionsHolder holder, @NonNull OptionsMessage item) {
        bind(holder, item);
    }

    @Override
    @NonNull
    protected OptionsHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected OptionsHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A LinearLayout is the row root; OptionsHolder casts it, so an override of createHolder
        // must keep that type.
        final ViewGroup root = new LinearLayout(parent.getContext());
        return new OptionsHolder(root);
    }

    protected void bind(@NonNull OptionsHolder holder, @NonNull OptionsMessage item) {
        holder.bindOptions(item);
    }

    static class OptionsHolder extends RecyclerView.ViewHolder {

        /**
         * Holds one TextView per option, with a 1 px gray line between neighbours; it is emptied
         * on each bind.
         */
        LinearLayout optionContainer;

        TextView titleView;
        View divider; //分割线

        /**
         * Builds root, then card (ll_root2, vertical), then title, divider and optionContainer.
         * The card gets a rounded background and 10 dp margins on every side except the right,
         * which gets 20 dp.
         */
        OptionsHolder(View root) {
            super(root);
            Context context=root.getContext();
            LinearLayout parent=(LinearLayout) root;

            LinearLayout ll_root2=new LinearLayout(context);
            ll_root2.setOrientation(LinearLayout.VERTICAL);
            titleView=new TextView(context);
            titleView.setTextColor(Color.BLACK); //文字颜色
            divider=new View(context);
            divider.setBackgroundColor(Color.GRAY);
            // The divider is full width and 1 px tall, with 5 dp top, bottom and left margins; the
            // same params object is passed to addView below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams.topMargin=DensityUtils.dp2px(5); //上外边距
            layoutParams.bottomMargin=DensityUtils.dp2px(5);
            layoutParams.leftMargin=DensityUtils.dp2px(5);
            divider.setLayoutParams(layoutParams);

            titleView.setTextSize(18); //字体大小
            titleView.setTextColor(Color.parseColor("#333333"));

            optionContainer = new LinearLayout(context);
            optionContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


             titleParams.setMargins(DensityUtils.dp2px(20),DensityUtils.dp2px(10),0,DensityUtils.dp2px(10));
             contentParams.leftMargin=DensityUtils.dp2px(20); //左外边距
            ll_root2.addView(titleView,titleParams);
            ll_root2.addView(divider,layoutParams);
            ll_root2.addView(optionContainer,contentParams);

            // The corner radius comes from AppStyle.cornerRadius when it is nonzero, and 0 falls
            // back to AllRoundRec's own radius.
            ll_root2.setBackgroundDrawable(new AllRoundRec(){
                @Override
                protected int getRecCornerRadius() {
                    int size = AppStyle.cornerRadius;
                    if(size != 0){
                        return size;
                    }else{
                        return super.getRecCornerRadius();
                    }
                }
            });

            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            rootParams.leftMargin=DensityUtils.dp2px(10); //左外边距
            rootParams.rightMargin=DensityUtils.dp2px(20); //右外边距
            rootParams.topMargin=DensityUtils.dp2px(10); //上外边距
            rootParams.bottomMargin=DensityUtils.dp2px(10); //下外边距


            // titleParams is the same object the title was added with, so setting its gravity here
            // still applies at the first layout.
            titleParams.gravity = Gravity.CENTER_VERTICAL; //内部居中
            parent.addView(ll_root2,rootParams);
        }

        void bindOptions(final OptionsMessage item) {
            titleView.setText(item.title);


            // Clears rows from an earlier bind, because holders are reused for other messages.
            optionContainer.removeAllViews();
            int count = item.options.size();
            for (int i = 0; i < count; ++i) {
                // For options A, B and C, the container gets five children: A, a line, B, a line
                // and C. The index is kept in the tag, so it matches the position in item.options,
                // not the child position.
                final TextView option = new TextView(itemView.getContext());

                option.setTextSize(13); //选项字体大小
                option.setTextColor(Color.parseColor("#333333")); //选项字体颜色
                option.setPadding(0,10,0,10); //选项内边距

                final int index = i;
                option.setTag(index);
                // Rows of a non-clickable message get no listener; this covers the default state
                // and messages already answered.
                if (item.clickable) {
                    option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onOptionClicked(item, (Integer) v.getTag());
                        }
                    });
                }
                option.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                params.weight = 1;
                optionContainer.addView(option, params);

                option.setText(item.options.get(i));
                // Lines go only between rows: n options get n-1 lines.
                if (i < item.options.size() - 1) {
                    View line = new View(itemView.getContext());
                    line.setBackgroundColor(Color.GRAY);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    line.setLayoutParams(params2);
                    optionContainer.addView(line);
                }
            }
        }


        /**
         * clickable is cleared before anything else, so a second tap on any row of this message
         * returns at once. The flag lives on the message, so later rebinds attach no listeners
         * either. Without a searchResult, the tap only disables the message.
         */
        private void onOptionClicked(final OptionsMessage item, int index) {
            if (!item.clickable) {
                return;
            }
            item.clickable = false;
            if (null != item.searchResult) {
                List<String> options = item.options;
                String option = options.get(index);
                AnswerNode nextNode = null;
                // The node whose children the options are, as the choice is made among them.
                AnswerNode choiceNode = item.searchResult;
                // A level-1 node's children are the options themselves. At other levels the
                // options are children of its first child, so choiceNode moves there. For example,
                // level 2 with index 1 picks searchResult's first child's second child.
                if (item.searchResult.level == 1) {
                    nextNode = (AnswerNode) item.searchResult.getChildren().get(index);
                } else {
                    choiceNode = (AnswerNode) item.searchResult.getChildren().get(0);
                    nextNode = (AnswerNode) choiceNode.getChildren().get(index);
                }

                // A chosen node without a knowledgeId is passed on as a choice, with the chosen
                // text, all options and the node owning them. A node with a knowledgeId is handled
                // directly.
                if (null == nextNode.knowledgeId) {
                    onActionWithChoice(option, options, choiceNode);
                } else {
                    doSearchAction(nextNode);
                }
            }

        }

        /**
         * The parameter named nextNode receives choiceNode, the node owning the options, not the
         * chosen child.
         */
        private void onActionWithChoice(final String option, final List<String> options, AnswerNode nextNode) {
            SemanticTools.instance().startChoice(option, options, nextNode);
        }

        private void doSearchAction(AnswerNode nextNode) {
            MainApplication.log("doActionWithSearchSolution");
            new AnswerDetailHandler().handle(nextNode, null);
        }
    }

}
