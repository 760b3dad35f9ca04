/*
 * Runs a keyword search against a remote pullMessage endpoint and lists the results in a
 * swipe-refresh RecyclerView that loads more rows as it scrolls. When there are no results, it
 * shows a panel of six recommendation links instead. A Done key press starts a new search through
 * loadData with mHandle. A pull to refresh asks for rows after refreshTime through mRefreshHandle,
 * and scrolling near the end asks for rows after pullTime through moreHandle. loadData reports
 * each outcome as a Handler message: what is 1 for a non-empty list, -2 for an empty list, -1 for
 * a non-200 code or request error, and -3 for a JSON failure; the three handlers share items, both
 * time cursors and isLoadingMore.
 */
package com.welriria.aiandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.messagekeep.BaseMessageKeepBean;
import com.welriria.aiandroid.model.messagekeep.UrlItemBean;
import com.welriria.aiandroid.model.messagekeep.UrlItemViewProvider;
import com.welriria.aiandroid.view.messagekeep.EndLessOnScrollListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as refresh listener, click listener and editor-action listener, so each
 * callback below can reach the shared list, cursors and views directly.
 */
public class SearchActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = "SearchActivity";
    private EditText searchKeyWord;
    private RecyclerView recycleSearch;
    private LinearLayout recommend;
    private TextView searchCancel;
    private SwipeRefreshLayout swipeRefreshSearch;

    /**
     * The adapter wraps the same Items object that the handlers change in place, so after each
     * change they only need notifyDataSetChanged.
     */
    private MultiTypeAdapter adapter;
    private Items items;
    private Items preItem;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    /**
     * Sent unchanged as messageType in every request; nothing in this class assigns it again.
     */
    int messageType = 5;
    String keyWord = "";
    private TextView textView5;
    private TextView textView6;

    /**
     * Keyword of the last loadData call with a non-null keyword; refresh and load-more reuse it,
     * and it stays null until the first search.
     */
    private String nowKeyWord;
    /**
     * updateDate of the first row of the latest successful search or refresh, sent as refreshTime
     * on pull to refresh.
     */
    private Long refreshTime = Long.valueOf(0);
    /**
     * updateDate of the last row of the latest successful search or load-more, sent as pullTime
     * when scrolling loads more.
     */
    private Long pullTime = Long.valueOf(0);
    /**
     * Starts true, is cleared each time a load-more request is sent, and is set true again only
     * when a search or load-more returns a full page of 10 rows or more.
     */
    private boolean isLoadingMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // The list must exist before the adapter is built on it, and initView runs first because
        // the adapter is attached to the recycler it finds.
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        // Only UrlItemBean has a view provider, so every handler converts server beans to
        // UrlItemBean before adding them.
        adapter.register(UrlItemBean.class, new UrlItemViewProvider());
        recycleSearch.setAdapter(adapter);
    }

    private void initView() {
        searchKeyWord = (EditText) findViewById(R.id.search_key_word);
        recycleSearch = (RecyclerView) findViewById(R.id.recycle_search);
        recommend = (LinearLayout) findViewById(R.id.recommend);
        searchCancel = (TextView) findViewById(R.id.search_cancel);
        searchCancel.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        recycleSearch.setLayoutManager(linearLayoutManager1);
        swipeRefreshSearch = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_search);
        swipeRefreshSearch.setOnRefreshListener(this);
        // onCreate keeps this layout manager, so it stays the one the recycler uses. The scroll
        // listener measures position against it.
        recycleSearch.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager1) {
            @Override
            public void onLoadMore(int currentPage) {
                // Clearing the flag before sending keeps load-more to one request at a time;
                // further scroll callbacks are ignored until moreHandle gets a full page.
                if (isLoadingMore) {
                    Map<String, Object> map = new HashMap<>();
                    // Only pullTime is sent here, and counts is 10 to match the size-below-10 test
                    // that ends load-more.
                    map.put("pullTime", String.valueOf(pullTime));
                    map.put("counts", "10");
                    map.put("messageType", String.valueOf(messageType));
                    map.put("keyWord", nowKeyWord);
                    isLoadingMore = false;
                    loadData(nowKeyWord, map, moreHandle);
                }

            }
        });
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);
        textView3 = (TextView) findViewById(R.id.text3);
        textView4 = (TextView) findViewById(R.id.text4);

        textView5 = (TextView) findViewById(R.id.text5);
        textView6 = (TextView) findViewById(R.id.text6);

        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView5.setOnClickListener(this);
        textView6.setOnClickListener(this);
        searchKeyWord.setOnEditorActionListener(this);
    }

    /**
     * Starts SearchActivity from the given context with no extras.
     */
    public static void stepToMessageKeepActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }


    /**
     * The keyword argument only gates the call and becomes nowKeyWord; the request itself sends
     * whatever map holds. With a null keyword, nothing is sent and the handler gets no message.
     */
    private void loadData(String keyWord, Map<String, Object> map, final Handler handler) {
        if (keyWord != null) {
            nowKeyWord = keyWord;
            RequestManager.getInstance().request("http://203.0.113.10:9090/api/app/pullMessage", map, new RequestCallback() {

                @Override
                protected void onSuccess(Object resultJson) {
                    // The callback result is cast to JSONObject before parsing.
                    handleResponse((JSONObject) resultJson);
                }

                protected void handleResponse(JSONObject resultJson) {
                    Log.e(TAG, "onSuccess: " + resultJson, null);
                    JSONObject responses = resultJson;
                    try {
                        // Only code 200 is read as success; content must be a JSON array string,
                        // which Gson turns into a list of BaseMessageKeepBean.
                        if (responses.getInt("code") == 200) {
                            String result = responses.getString("content");
                            List<BaseMessageKeepBean> data = new Gson().fromJson(result, new TypeToken<List<BaseMessageKeepBean>>() {
                            }.getType());
                            // A non-empty list travels to the handler as msg.obj with what 1; an
                            // empty list sends -2 with no object.
                            if (!data.isEmpty() && data.size() != 0) {
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                message.obj = data;
                                handler.sendMessage(message);
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = -2;
                                handler.sendMessage(message);
                            }

                        } else {
                            Message message = handler.obtainMessage();
                            message.what = -1;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        Message message = handler.obtainMessage();
                        message.what = -3;
                        handler.sendMessage(message);
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(Exception e) {
                    Log.e(TAG, "onError: " + e, null);
                    Message message = handler.obtainMessage();
                    message.what = -1;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Handles the result of a new search: each error code hides the list and shows the
     * recommendation panel, and success replaces the whole list.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -3:
                    recommend.setVisibility(View.VISIBLE);
                    swipeRefreshSearch.setVisibility(View.INVISIBLE);
                    Toast.makeText(SearchActivity.this, "处理失败", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    recommend.setVisibility(View.VISIBLE);
                    swipeRefreshSearch.setVisibility(View.INVISIBLE);
                    Toast.makeText(SearchActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    recommend.setVisibility(View.VISIBLE);
                    swipeRefreshSearch.setVisibility(View.INVISIBLE);
                    Toast.makeText(SearchActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    recommend.setVisibility(View.INVISIBLE);
                    swipeRefreshSearch.setVisibility(View.VISIBLE);
                    List<BaseMessageKeepBean> data = (List<BaseMessageKeepBean>) msg.obj;

                    // Both cursors come from the ends of the page as returned. For rows dated 900,
                    // 800 and 700 in that order, refreshTime becomes 900 and pullTime becomes 700.
                    refreshTime = data.get(0).updateDate.longValue();
                    pullTime = data.get(data.size() - 1).updateDate.longValue();

                    // A page shorter than the requested 10 ends load-more: 7 rows set the flag
                    // false, and 10 rows set it true.
                    if (data.size() < 10) {
                        isLoadingMore = false;
                    } else {
                        isLoadingMore = true;
                    }
                    preItem = items;
                    // Clearing and refilling the same object keeps the adapter bound to it while
                    // the new search replaces earlier results.
                    items.clear();
                    for (BaseMessageKeepBean messageKeepBean : data) {
                        items.add(new UrlItemBean(messageKeepBean.id, messageKeepBean.title, Long.valueOf(messageKeepBean.updateDate.longValue()), messageKeepBean.link, messageKeepBean.messageType));
                        adapter.notifyDataSetChanged();
                        recycleSearch.scrollToPosition(0);
                    }
                    break;
            }
        }
    };

    //上拉加载更多
    private Handler moreHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -3:
                    if (items == null) {
                        recommend.setVisibility(View.VISIBLE);
                        swipeRefreshSearch.setVisibility(View.INVISIBLE);
                    } else {
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        recycleSearch.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    // Load-more stays off after any error until a later full page sets the flag
                    // again.
                    isLoadingMore = false;
                    Toast.makeText(SearchActivity.this, "处理失败", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    if (items == null) {
                        recommend.setVisibility(View.VISIBLE);
                        swipeRefreshSearch.setVisibility(View.INVISIBLE);
                    } else {
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        recycleSearch.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    isLoadingMore = false;
                    Toast.makeText(SearchActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    if (items == null) {
                        recommend.setVisibility(View.VISIBLE);
                        swipeRefreshSearch.setVisibility(View.INVISIBLE);
                        Toast.makeText(SearchActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    } else {
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        recycleSearch.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    isLoadingMore = false;
                    break;
                case 1:
                    recommend.setVisibility(View.INVISIBLE);
                    swipeRefreshSearch.setVisibility(View.VISIBLE);
                    List<BaseMessageKeepBean> data = (List<BaseMessageKeepBean>) msg.obj;
                    //增量请求
                    pullTime = data.get(data.size() - 1).updateDate.longValue();

                    if (data.size() < 10) {
                        isLoadingMore = false;
                    } else {
                        isLoadingMore = true;
                    }
                    // New rows are appended after the existing ones, and the view follows them to
                    // the last row.
                    for (BaseMessageKeepBean messageKeepBean : data) {
                        items.add(new UrlItemBean(messageKeepBean.id, messageKeepBean.title, Long.valueOf(messageKeepBean.updateDate.longValue()), messageKeepBean.link, messageKeepBean.messageType));
                        adapter.notifyDataSetChanged();
                        recycleSearch.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    break;
            }
        }
    };


    //刷新
    private Handler mRefreshHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -3:
                    Toast.makeText(SearchActivity.this, "处理失败", Toast.LENGTH_SHORT).show();
                    swipeRefreshSearch.setRefreshing(false);
                    break;
                case -2:
                    // With no preItem yet, the recommendation panel is shown instead of an empty
                    // list.
                    if (preItem == null) {
                        recommend.setVisibility(View.VISIBLE);
                        swipeRefreshSearch.setVisibility(View.INVISIBLE);
                    } else {
                        adapter.setItems(preItem);
                        adapter.notifyDataSetChanged();
                        recycleSearch.scrollToPosition(0);
                    }
                    Toast.makeText(SearchActivity.this, "没有更新数据了", Toast.LENGTH_SHORT).show();
                    swipeRefreshSearch.setRefreshing(false);
                    break;
                case -1:
                    if (preItem == null) {
                        recommend.setVisibility(View.VISIBLE);
                        swipeRefreshSearch.setVisibility(View.INVISIBLE);
                    } else {
                        adapter.setItems(preItem);
                        adapter.notifyDataSetChanged();
                        recycleSearch.scrollToPosition(0);
                    }
                    Toast.makeText(SearchActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    swipeRefreshSearch.setRefreshing(false);
                    break;
                case 1:
                    recommend.setVisibility(View.INVISIBLE);
                    swipeRefreshSearch.setVisibility(View.VISIBLE);
                    List<BaseMessageKeepBean> data = (List<BaseMessageKeepBean>) msg.obj;

                    // A successful refresh puts the new rows above the current ones, and only the
                    // refresh cursor moves to the new first row.
                    refreshTime = data.get(0).updateDate.longValue();

                    // preItem is reassigned to the current list before insertion, so a later
                    // failed refresh rebinds the adapter to it.
                    preItem = items;
                    int index = 0;
                    // The running index keeps the new rows in their returned order at the top.
                    // With data [A, B] and current rows [X, Y], the list becomes [A, B, X, Y].
                    for (BaseMessageKeepBean messageKeepBean : data) {
                        items.add(index++, new UrlItemBean(messageKeepBean.id, messageKeepBean.title, Long.valueOf(messageKeepBean.updateDate.longValue()), messageKeepBean.link, messageKeepBean.messageType));
                        adapter.notifyDataSetChanged();
                        recycleSearch.scrollToPosition(0);
                    }
                    Toast.makeText(SearchActivity.this, "刷新完成", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Hides the soft keyboard, using the edit field's window token to find the window.
     */
    private void hindSoftKey(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * The six-link list is rebuilt on every click. Views text1 to text6 open entries 0 to 5, and
     * search_cancel closes the activity.
     */
    @Override
    public void onClick(View v) {
        List<String> arrList = new ArrayList<>();

        arrList.add("http://articles.example/recommend/1");
        arrList.add("http://articles.example/recommend/2");
        arrList.add("https://articles.example/recommend/3");
        arrList.add("http://articles.example/recommend/4");
        arrList.add("https://articles.example/recommend/5");
        arrList.add("https://articles.example/recommend/6");
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.text1:
                goUrl(v, arrList.get(0));
                break;
            case R.id.text2:
                goUrl(v, arrList.get(1));
                break;
            case R.id.text3:
                goUrl(v, arrList.get(2));
                break;
            case R.id.text4:
                goUrl(v, arrList.get(3));
                break;
            case R.id.text5:
                goUrl(v, arrList.get(4));
                break;
            case R.id.text6:
                goUrl(v, arrList.get(5));
                break;
            default:
        }
    }

    /**
     * The URL becomes the intent's data for ACTION_VIEW and is also attached as a Uri extra under
     * linkUrl.
     */
    private void goUrl(View v, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); //Url 就是你要打开的网址
        intent.putExtra("linkUrl", Uri.parse(url));
        v.getContext().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        Map<String, Object> map = new HashMap<>();
        map.put("refreshTime", String.valueOf(refreshTime));
        map.put("counts", "10");
        map.put("messageType", String.valueOf(messageType));
        map.put("keyWord", nowKeyWord);
        loadData(nowKeyWord, map, mRefreshHandle);
        adapter.notifyDataSetChanged();
        // The spinner is stopped as soon as the request is handed to loadData; the -3, -2 and -1
        // refresh branches also stop it.
        swipeRefreshSearch.setRefreshing(false);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            hindSoftKey(textView.getContext(), searchKeyWord);
            // The trimmed text is never null, so even an empty field starts a request with an
            // empty keyword.
            String keyWord = searchKeyWord.getText().toString().trim();
            Map<String, Object> map = new HashMap<>();
            // Both cursors are sent as 0 instead of the stored values, so a new search ignores the
            // cursors of the previous one.
            map.put("refreshTime", String.valueOf(0));
            map.put("pullTime", String.valueOf(0));
            map.put("counts", "10");
            map.put("messageType", String.valueOf(messageType));
            map.put("keyWord", keyWord);
            loadData(keyWord, map, mHandle);
            return true;
        }
        return false;
    }
}
