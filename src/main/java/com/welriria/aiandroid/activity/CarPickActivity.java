/*
 * Lets the user pick a car brand and then one of its models, and returns the choice to the calling
 * screen. Brands arrive asynchronously through handler, are sorted by pinyin initial and then
 * shown. The side letter bar jumps to a letter, and the search box filters the same list. Tapping
 * a brand saves its id to preferences and fills the model list; tapping a model returns the model
 * name, logo and id.
 */
package com.welriria.aiandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.adapter.CarSortAdapter;
import com.welriria.aiandroid.network.HttpRequest;
import com.welriria.aiandroid.network.ResponseCallback;
import com.welriria.aiandroid.map.CapitalComparator;
import com.welriria.aiandroid.map.CharacterParser;
import com.welriria.aiandroid.model.Car;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.SideBar;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CarPickActivity extends BaseActivity {


    @Bind(R.id.mLv_car_brand)
    ListView sortListView;//所有汽车品牌
    @Bind(R.id.sideBar)
    SideBar sideBar;
    @Bind(R.id.dialog)
    TextView dialog;//右侧字母显示
    @Bind(R.id.filter_edit)
    EditText mClearEditText;//搜索
    @Bind(R.id.mLv_car_version)
    ListView mLvCarModel;//汽车车型
    /**
     * This stays null until handler receives the brand list, which is why the letter and filter
     * handlers check for it.
     */
    CarSortAdapter adapter;//品牌适配器
    ArrayAdapter<String> carModelAdapter;//车型适配器
    /**
     * Holds the models of the last tapped brand and is the same list given to carModelAdapter, so
     * a clicked index maps straight back to a model.
     */
    List<String> carModels=new ArrayList<>();//汽车车型集合
    /**
     * The full brand list; filterData always starts from it.
     */
    List<Car> cars=new ArrayList<>();//汽车品牌集合
    String carBrand;//汽车品牌
    String carModel;//汽车型号
    private String logo;//汽车品牌logo
    /**
     * The id of the last tapped brand, returned as carTypeId.
     */
    private String carId;//汽车品牌carId
    //汉字转换位汉语拼音首字母，英文字符不变
    CharacterParser characterParser=new CharacterParser();
    //根据拼音来排列listView里面的数据类
    CapitalComparator pinyinComparator=new CapitalComparator();

    @Override
    protected int getLayout() {
        return R.layout.activity_car_pick;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Keeps the keyboard hidden when the screen opens, even though the search box can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Fetches all car types with no parameters; handler parses the content using the Car
        // collection type passed here.
        HttpRequest.request(0, handler, "http://203.0.113.10:9090/service/app/getCarType", null, JsonParser.getCollectionType(Car.class));

        //品牌点击
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //记录所选品牌信息
                carBrand = ((Car)adapter.getItem(position)).getCarBrand();
                // position indexes the adapter's current list, which may be filtered, not the cars
                // field.
                logo = ((Car)adapter.getItem(position)).getCarBrandLogo();
                carId = ((Car)adapter.getItem(position)).getId();
                // The id is saved as soon as a brand is tapped, so leaving without choosing a
                // model still changes the stored car id.
                PreferencesUtils.getInstance().setCarId(carId);
                carModels = Arrays.asList(((Car)adapter.getItem(position)).getCarModel());
                carModelAdapter=new ArrayAdapter<String>(CarPickActivity.this, android.R.layout.simple_expandable_list_item_1, carModels);
                mLvCarModel.setAdapter(carModelAdapter);
                mLvCarModel.setVisibility(View.VISIBLE);
                hideKeyboard();

            }
        });


        //车型点击
        mLvCarModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The index i matches carModels because the adapter was built from that list.
                carModel = carModels.get(i);
                complete();
            }
        });

        //根据首字母来确定ListView位置
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {
            @Override
            public void onLetterChanged(String s) {
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    sortListView.setSelection(position);
                }
            }
        });
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
    private void filterData(String filterStr) {
        // For example, "b" keeps brands that contain B in any case or whose pinyin from
        // characterParser starts with B; empty text restores every brand.
        List<Car> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // This uses cars itself, so the sort below reorders the full list in place.
            filterDateList = cars;
        } else {
            filterDateList.clear();
            for (Car car : cars) {
                String brand = car.getCarBrand();
                if (brand.toUpperCase().contains(filterStr.toUpperCase())
                        || characterParser.getSelling(brand).toUpperCase()
                        .startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(car);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        if (adapter != null) {
            adapter.setCars(filterDateList);
        }
    }

    // 完成，返回上级界面
    private void complete(){
        // The caller reads these extras: "car" is the model name, "carlogo" the brand logo and
        // "carTypeId" the brand id.
        Intent intent = new Intent();
        intent.putExtra("car", carModel);
        intent.putExtra("carlogo", logo);
        intent.putExtra("carTypeId", carId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void hideKeyboard(){
        InputMethodManager inputMethodManager =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the focused view's window; HIDE_NOT_ALWAYS leaves it open if the
        // user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Receives the car-type reply. handleResponse checks the wrapper's code; only "200" leads to
     * parsing the content, and any other code shows a toast with code 400.
     */
    ResponseCallback<List<Car>> handler=new ResponseCallback() {
        @Override
        public void handleResponse(String result, JavaType type) {
            ObjectNode jsonData = (ObjectNode) JsonParser.parseValue(result, JsonParser.getJavaType(ObjectNode.class));
            if (jsonData != null && "200".equals(jsonData.get("code").asText())) {
                MainApplication.log("===CarPickActivity=="+jsonData.get("content").toString());
                // type is the collection type handed to HttpRequest, so the content becomes a
                // List<Car>.
                cars = (List<Car>) JsonParser.parseValue(jsonData.get("content").toString(), type);
                MainApplication.log(cars.toString());
                Collections.sort(cars, pinyinComparator);
                showCars(cars);
            } else {
                fail(400, "");
            }
        }

        @Override
        public void success(Object object) {
            // Shows the list as given, without the pinyin sort that handleResponse applies.
            List<Car> resultData = (List<Car>) object;
            showCars(resultData);
        }

        public void showCars(List<Car> cars) {
            // Replaces the cars field so later filtering works on this list.
            CarPickActivity.this.cars = cars;
            adapter=new CarSortAdapter(CarPickActivity.this, cars);
            sortListView.setAdapter(adapter);
        }

        @Override
        public void fail(int errCode, String errMsg) {
            // Shows the error code, for example 400 for a non-200 reply.
            Toast.makeText(CarPickActivity.this, errCode+",net work error", Toast.LENGTH_SHORT).show();
        }
    };
}
