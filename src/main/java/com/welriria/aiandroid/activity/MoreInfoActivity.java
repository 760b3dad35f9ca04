/*
 * Collects the user's gender, car model and one tag per category, sends them to the server, then
 * stores the updated user and opens HomeActivity. init loads the cached user and requests the tag
 * list. tagsHandler turns that response into one four-column grid page per category inside a
 * ViewPager with tabs. Tapping a tag toggles it, keeps at most one choice per category in tags and
 * tagsPosition, renames the tab to that tag and moves to the next page. The car comes back from
 * CarPickActivity through onActivityResult, and the gender comes from the radio group. Done joins
 * the chosen tags with ";" and posts them with gender, car and user id.
 */
package com.welriria.aiandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.TagAdapter;
import com.welriria.aiandroid.adapter.TagPagerAdapter;
import com.welriria.aiandroid.network.HttpRequest;
import com.welriria.aiandroid.network.ResponseCallback;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.CJTabLayout;
import com.welriria.aiandroid.view.SelectTextView;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 更多信息页面
 */
public class MoreInfoActivity extends BaseActivity {
    /**
     * The generated ViewBinder assigns these fields directly, so they must stay non-private.
     */
    @Bind(R.id.gender_rg)
    RadioGroup mRgGender;
    @Bind(R.id.male_rb)
    RadioButton mRbMale;
    @Bind(R.id.female_rb)
    RadioButton mRbFemail;
    @Bind(R.id.done)
    TextView mTvDone;
    /**
     * onActivityResult does not check this code; it switches only on the result code.
     */
    private static final int REQUEST_CARMODEL = 11;
    @Bind(R.id.mTv_car_pick)
    TextView mTvCarPick;
    @Bind(R.id.mTl_tag_picker)
    CJTabLayout mTlTagPicker;
    @Bind(R.id.mVp_tag_picker)
    ViewPager mVpTagPicker;
    /**
     * tabtitle
     */
    List<String> titles;
    /**
     * vpadapter
     */
    TagPagerAdapter tagPagerAdapter;

    /**
     * This value is what gets sent if the radio group never reports a change; the listener is
     * attached after the male button is checked in init.
     */
    String mGender = "男";
    /**
     * Sent as-is if no car is picked.
     */
    String mCar = "尚未选择";
    /**
     * tags maps each SelectTextView tag key to the chosen text, and tagsPosition maps it to that
     * item's grid position; they are added to and removed together.
     */
    Map<String, String> tags = new HashMap<>();
    Map<String, Integer> tagsPosition = new HashMap<>();
    HashSet<String> tagsSet = new HashSet<>();
    /**
     * showTagPages attaches this listener to every grid, so it must be assigned before the tag
     * response is handled.
     */
    AdapterView.OnItemClickListener onItemClickListener;

    User user;

    @Override
    protected int getLayout() {
        return R.layout.activity_moreinfo;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

         // The cached user must exist: Done reads its id and later saves it back.
         user = PreferencesUtils.getInstance().getUser();


        // The response goes to tagsHandler, which builds the tag pages.
        HttpRequest.request(0, tagsHandler, "http://203.0.113.10:9090/portal/app/getTagList", null, JsonParser.getMapType());
        mTvCarPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MoreInfoActivity.this, CarPickActivity.class);
                startActivityForResult(intent, REQUEST_CARMODEL);
            }
        });
        // Checking this before the listener is attached means no change event fires, so mGender
        // keeps its initial value.
        mRbMale.setChecked(true);

        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The set is rebuilt from the current choices on each tap of Done.
                tagsSet.clear();
                // Identical tag texts from different categories collapse into a single entry in
                // the set.
                for (Map.Entry<String, String> entry :
                        tags.entrySet()) {
                    tagsSet.add(entry.getValue());
                }

                String label = "";
                Iterator<String> iterator = tagsSet.iterator();
                while (iterator.hasNext()) {//封装tags

                    label = label + ";" + iterator.next();

                }
                // Each tag is prefixed with ";", then the first one is stripped. For example, the
                // set {A, B} gives ";A;B", which becomes "A;B", and an empty set stays "". The
                // order follows HashSet iteration, not the order in which tags were chosen.
                label = label.replaceFirst(";", "");

                ResponseCallback<String> userHandler = new ResponseCallback<String>() {
                    @Override
                    public void success(String t) {
                        saveUserAndGoHome(t);
                    }

                    @Override
                    public void handleResponse(String result, JavaType obj) {
                        ObjectNode json = JsonParser.parseObjectNode(result);
                        // The code is compared as text, so the condition holds for 200 whether the
                        // server sends it as a number or a string.
                        if (json != null && "200".equals(json.get("code").asText())) {

                            saveUserAndGoHome(result);
                        } else {
                            // Any other code shows the failure toast, and the user is not saved.
                            fail(500, "");
                        }
                    }

                    @Override
                    public void fail(int errorNo, String strMsg) {
                        Toast.makeText(MoreInfoActivity.this, "fail", Toast.LENGTH_SHORT).show();
                    }

                    public void saveUserAndGoHome(String result) {                       //更新用户的信息  重新存入缓存文件中

                        // The whole set is stored, not just the joined string sent to
                        // the server.
                        user.setUserTags(tagsSet);
                        // The stored user takes the values chosen on this screen; HomeActivity is
                        // started without finishing this activity.
                        user.setUserGender(mGender);
                        user.setUserCarType(mCar);

                        PreferencesUtils.getInstance().setUser(user);
                        Intent intent = new Intent();
                        intent.setClass(MoreInfoActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                };
                HashMap<String, Object> params = new HashMap<>();
                params.put("userGender", mGender);
                params.put("userCarType", mCar);
                params.put("userTags", label);
                // The uid comes from the cached user loaded in init.
                params.put("uid", user.getId());

                HttpRequest.request(1, userHandler, "http://203.0.113.10:9090/portal/app/updateUserInfo",
                        params, JsonParser.getJavaType(String.class));
            }
        });

        onItemClickListener = new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectTextView stv = (SelectTextView) view;
                // Toggling first means stv.selected below reflects the new state.
                stv.toggle();
                String tag = stv.tag;
                String title = stv.getText().toString();
                // The current tab's title becomes the tapped tag's text, even when the tap
                // deselects it; notifyDataSetChanged then refreshes the tab titles from the shared
                // titles list.
                titles.set(mTlTagPicker.getSelectedTabPosition(), title);


                tagPagerAdapter.notifyDataSetChanged();
                // A valid tab index is always less than the size, so this moves forward one page.
                // On the last tab the index is past the end and ViewPager clamps it, so the page
                // stays where it is.
                if (mTlTagPicker.getSelectedTabPosition() < titles.size()) {


                    mVpTagPicker.setCurrentItem(mTlTagPicker.getSelectedTabPosition() + 1,true);
                }


                // Allows one choice per category: if a different item was chosen before, it is
                // toggled off. Tapping the same item again skips this step, and the toggle above
                // has already deselected it.
                if (tagsPosition.containsKey(tag)) {
                    int pos = tagsPosition.get(tag);
                    if (position != pos) {
                        ((SelectTextView) parent.getChildAt(pos)).toggle();
                    }
                }


                // A new selection overwrites the earlier entry for the same key, and a deselection
                // removes both entries.
                if (stv.selected) {
                    tags.put(tag, title);
                    tagsPosition.put(tag, position);
                } else {
                    tags.remove(tag);
                    tagsPosition.remove(tag);
                }

                // Runs once every category has a choice, that is, when the number of entries
                // equals the number of tabs.
                if (tags.size() == titles.size()) {
                    mTlTagPicker.changeToSelectedable();
                }
            }
        };


        mRgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's text becomes the gender that is sent to the server and
                // saved.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                mGender = rb.getText().toString();
                MainApplication.log("======mGender" + mGender);

            }
        });


    }

    /**
     * Initialized with the instance, before init runs, so the field is already set when init
     * passes it to the request.
     */
    ResponseCallback<HashMap<String, List<String>>> tagsHandler = new ResponseCallback<HashMap<String, List<String>>>() {

        @Override
        public void success(HashMap<String, List<String>> t) {
            showTagPages(t);
        }

        @Override
        public void handleResponse(String result, JavaType obj) {
            ObjectNode json = JsonParser.parseObjectNode(result);
            if (json != null && "200".equals(json.get("code").asText())) {
                // content is parsed with the JavaType handed back to this callback, into a map
                // from category to its list of tags.
                HashMap<String, List<String>> retMap = (HashMap<String, List<String>>) JsonParser.parseValue(json.get("content").toString(), obj);
                if (retMap != null) {
                    showTagPages(retMap);
                } else {
                    fail(400, "");
                }
            } else {
                fail(400, "");
            }
        }

        // Tab order follows the HashMap's iteration order. pages and titles are filled in step, so
        // index i of each refers to the same category. Each call replaces titles and the pager
        // adapter.
        public void showTagPages(HashMap<String, List<String>> tagMap) {
            Iterator<Map.Entry<String, List<String>>> it = tagMap.entrySet().iterator();
            List<GridView> pages = new ArrayList<>();
            titles = new ArrayList<>();
            while (it.hasNext()) {
                Map.Entry<String, List<String>> entry = it.next();
                GridView gv = new GridView(MoreInfoActivity.this);
                // Spacing values are in pixels.
                gv.setNumColumns(4);
                gv.setVerticalSpacing(36);
                gv.setHorizontalSpacing(48);
                gv.setOnItemClickListener(onItemClickListener);
                // The category key is handed to TagAdapter together with its tag list.
                TagAdapter adapter = new TagAdapter(MoreInfoActivity.this, entry.getValue(), entry.getKey());
                gv.setAdapter(adapter);
                pages.add(gv);
                titles.add(entry.getKey());
            }

            tagPagerAdapter = new TagPagerAdapter(pages, titles);
            mVpTagPicker.setAdapter(tagPagerAdapter);
            mTlTagPicker.setupWithViewPager(mVpTagPicker);
        }

        @Override
        public void fail(int errorNo, String strMsg) {
            Toast.makeText(MoreInfoActivity.this, "fail", Toast.LENGTH_SHORT).show();
        }


    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result is treated as a car choice; data must carry the "car" extra.
        switch (resultCode) {
            case RESULT_OK:
                String result = data.getExtras().getString("car");//得到新Activity 关闭后返回的数据
                mTvCarPick.setText(result);
                mCar = result;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs only that the screen was destroyed; no exception is attached.
        Log.e("===MoreinfoActivity", "onDestroy: ", null);
    }
}
