/*
 * Loads a province and city table from a remote request, lists the provinces, and on a tap opens a
 * dialog with that province's cities. Picking a city puts its name and code as "cityName" and
 * "cityCode" on the activity's own intent, sets result code 1 and finishes. Province objects in
 * provices and their names in dataSource are filled in one order, so a list position indexes both.
 * citysDataSource and cityCode are parallel lists refilled for each tapped province.
 */
package com.welriria.aiandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.CJDialog;
import com.welriria.aiandroid.view.CJToolBar;
import com.welriria.aiandroid.view.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆违章查询城市选择界面Activity
 */
public class AITraficPeccancyCitySelect extends AppCompatActivity {

    //省列表数据
    private List<String> dataSource = new ArrayList<>();
    //城市数据
    private List<String> citysDataSource = new ArrayList<>();
    //城市列表数据适配器
    private ArrayAdapter<String> citysAdapter;
    //城市选择弹窗
    private CJDialog cjDialog;
    //省列表
    private ListView listview;

    //listview数据适配器
    ArrayAdapter<String> adapter;

    //城市编号
    private List<String> cityCode = new ArrayList<>();

    /**
     * Province objects in the same order as dataSource, each read for a "province" name and a
     * "citys" array; null until the request succeeds.
     */
    private List<JSONObject> provices;

    private CJToolBar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aitrafic_peccancy_city_select);

        // 初始化一些数据
        cjDialog = new CJDialog(this);//Used to display the cities of the selected province
        // The city dialog is 300dp tall with 10dp corners, converted to pixels for the screen
        // density.
        cjDialog.setHeight(DensityUtils.dp2px(300));
        cjDialog.setCornerRadius(DensityUtils.dp2px(10));
        cjDialog.setBackgroundColor(Color.BLACK);
        // Wraps citysDataSource itself, so refilling that list and calling notifyDataSetChanged
        // updates the dialog without a new adapter.
        citysAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, citysDataSource);
        cjDialog.setContent(new CJDialog.CJDialogContent() {
            private ListView cityListView;

            @Override
            public View createView(Context context) {
                cityListView = new ListView(context);
                cityListView.setBackgroundColor(Color.parseColor("#F1F1F1"));
                return cityListView;
            }

            @Override
            public void configureWindow(Window window, Context context) {
                // The list view made in createView gets the shared city adapter here.
                cityListView.setAdapter(citysAdapter);
            }

            @Override
            public void configureDialog(CJDialog dialog, Window window, Context context) {
                cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        cjDialog.hide();
                        Intent intent = AITraficPeccancyCitySelect.this.getIntent();
                        // position indexes both citysDataSource and cityCode, because
                        // getCitysByIndex adds a name and its code in the same loop step; tapping
                        // the second row returns the second name and the second code.
                        intent.putExtra("cityName", citysDataSource.get(position));
                        intent.putExtra("cityCode", cityCode.get(position));
                        AITraficPeccancyCitySelect.this.setResult(1, intent);
                        finish();
                    }
                });
            }
        });

        // 省列表
        listview = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<>
                (this, android.R.layout.simple_list_item_1, dataSource);
        listview.setAdapter(adapter);

        //请求数据
        RequestManager.getInstance().request(
                "http://v.juhe.cn/wz/citys?key=YOUR_JUHE_APP_KEY",
                null, new RequestCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The response is cast to a JSONObject; any other type throws here.
                        JSONObject object = (JSONObject) o;
                        handleResult(object);
                    }

                    @Override
                    protected void onError(Exception e) {

                    }

                    // Expects a "result" object whose values are province objects;
                    // {"result":{"K":{"province":"P"}}} adds "P" to dataSource. On JSONException
                    // the trace is printed and names already added stay, with no refresh.
                    protected void handleResult(JSONObject result) {
                        try {
                            JSONObject jsonObject = (JSONObject) result.get("result");
                            provices = getProvice(jsonObject);

                            for (int i = 0; i < provices.size(); i++) {
                                String province = (String) provices.get(i).get("province");
                                dataSource.add(province);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        //Handle item click events in the provincial list
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province list is empty until handleResult fills it from provices, so a
                // tapped position is a valid index there; the city lists are refilled before the
                // dialog shows.
                getCitysByIndex(position);
                cjDialog.show();
            }
        });
        toolbar = (CJToolBar) findViewById(R.id.city_select_tools);
        toolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the event counts as handled; only the home button
        // finishes.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Collect all province objects
     *
     * @param jsonObject JSONObject keyed by province
     */
    private List<JSONObject> getProvice(JSONObject jsonObject) {
        // Keeps the value under each key of the result object; a key whose lookup throws
        // JSONException is skipped, so the list can be shorter than the key count.
        List<JSONObject> list = new ArrayList<>();
        JSONArray names = jsonObject.names();
        for (int i = 0; i < names.length(); i++) {
            try {
                list.add((JSONObject) jsonObject.get(names.getString(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * @param index The current selected provincial index
     */
    private void getCitysByIndex(int index) {
        // Both lists are emptied first so the new names and codes start at index 0 and stay
        // aligned.
        citysDataSource.removeAll(citysDataSource);
        cityCode.clear();

        JSONObject jsonObject = provices.get(index);//Get the value of the province selected by the user

        //Get the city array from this provincial
        try {
            // Each city needs "city_name" and "city_code"; [{"city_name":"A","city_code":"B"}]
            // puts "A" and "B" at index 0. A missing field throws, ends the fill and skips the
            // refresh.
            JSONArray citys = jsonObject.getJSONArray("citys");
            for (int j = 0; j < citys.length(); j++) {
                JSONObject o = (JSONObject) citys.get(j);
                citysDataSource.add(o.getString("city_name"));
                cityCode.add(o.getString("city_code"));
            }

            citysAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The city dialog is hidden as the activity is torn down.
        cjDialog.hide();
    }

    @Override
    public void onBackPressed() {
        // With the dialog open, back only closes it; the next press leaves the screen.
        if (cjDialog.isShowing()) {
            cjDialog.hide();
        } else {
            super.onBackPressed();
        }
    }
}
