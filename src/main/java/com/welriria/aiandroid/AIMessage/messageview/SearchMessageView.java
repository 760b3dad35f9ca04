package com.welriria.aiandroid.AIMessage.messageview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.RequiresPermission;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welriria.aiandroid.AIMessage.element.UrlMessage;
import com.welriria.aiandroid.AIMessage.helper.RecognizeResultParser;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.activity.BaiduSearchActivity;
import com.welriria.aiandroid.adapter.chat.CellHolder;
import com.welriria.aiandroid.adapter.chat.ChatItemView;
import com.welriria.aiandroid.view.DensityUtils;

/**
 * Chat bubble whose text click opens a search, a listener callback or a link, depending on the
 * message text.
 */
public class SearchMessageView implements ChatItemView {
    private static int viewType;
    /**
     * The query is taken from the text and appended without URL encoding.
     */
    private static final String SEARCH_URL_PREFIX = "http://www.baidu.com/s?wd=";
    private UrlMessage model;
    SearchViewHolder holder;

    /**
     * 根对象，ai信息视图的根容器
     */
    AIMessageRoot root;

    public SearchMessageView() {
    }

    public SearchMessageView(UrlMessage model) {
        this.model = model;
    }

    @Override
    public View createView(Context context) {
        root = new AIMessageRoot(context);
        root.wrapBubbleWidth();
        root.layoutLeft();
        SearchViewHolder holder = new SearchViewHolder();
        holder.text = new TextView(context);
        holder.text.setGravity(Gravity.CENTER_VERTICAL);
        holder.text.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textLayoutParams.setMargins(DensityUtils.dp2px(20), DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10));
        root.addBubbleContent(holder.text, textLayoutParams);
        this.holder = holder;
        return root;
    }

    @Override
    public void bindView(final CellHolder cellHolder) {
        if (RecognizeResultParser.isExactClass(cellHolder, SearchViewHolder.class)) {
            final SearchViewHolder holder = (SearchViewHolder) cellHolder;
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked in this order: "百度查询" opens the search page in BaiduSearchActivity;
                    // "点击查看详情" requires the hosting Context to implement SearchClickListener,
                    // otherwise the cast throws; anything else opens getTitle() as a URL
                    // if it is non-empty.
                    if (model.getText().contains("百度查询")) {
                        Intent intent = new Intent(v.getContext(), BaiduSearchActivity.class);
                        // The query is the text after the last full-width colon. If there is no
                        // colon, the whole text is used.
                        String info[] = model.getText().split("：");
                        intent.putExtra("contentUrl", SEARCH_URL_PREFIX + info[info.length - 1]);
                        v.getContext().startActivity(intent);
                    } else if (model.getText().contains("点击查看详情")) {
                        ((SearchClickListener) v.getContext()).onClick2(v);
                    } else if (model.getTitle() != null && !model.getTitle().equals("")) {
                        openLink(model.getTitle(), v.getContext());
                    }
                }
            });
            holder.text.setText(model.getText());
            // root is set only on the instance that created the view. A recycled view, or a cached
            // root that is not this view's, has to be found by walking up from the text view.
            if (root != null && root == holder.text.getParent().getParent().getParent()) {
                root.setTime(model.getTime());
            } else {
                // Relies on the text view sitting exactly three levels below the AIMessageRoot
                // that addBubbleContent builds. Changing that nesting breaks this cast.
                root = (AIMessageRoot) holder.text.getParent().getParent().getParent();
                root.setTime(model.getTime());
            }
            MainApplication.log("====ok====" + model.getUrl());
            // Without a URL the avatar goes back to the bundled one, so a recycled view does not
            // keep the previous message's image.
            if(model.getUrl()!= null){
                root.setImageWithUrl(model.getUrl());
            } else {
                root.resetAvatar();
            }
        }
    }

    /**
     * Changes only the model. It takes effect on the next bindView.
     */
    public void setImageUrl(String url){
        MainApplication.log("setImageWithUrl" + url);
        model.setUrl(url);
    }

    @Override
    public CellHolder getHolder(View convertView) {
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

    class SearchViewHolder implements CellHolder {
        TextView text;
    }

    /**
     * 打开一个web页
     *
     * @param link
     * @param context
     */
    @RequiresPermission(Manifest.permission.INTERNET)
    private void openLink(String link, Context context) {
        Uri uri = Uri.parse(link);
        Intent action = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(action);
    }

    public interface SearchClickListener {
        public void onClick2(View view);
    }
}
