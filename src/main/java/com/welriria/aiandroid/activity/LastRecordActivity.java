/*
 * Shows the signed-in user's driving reports as a list under a summary header. onCreate builds the
 * header and adapter, then asks the server for up to 3650 reports ending at the current time. On
 * success the JSON is parsed and sorted, and the first element becomes latestRecord. The header is
 * then filled by showSummary and the adapter gets the list. The header entry and each row open
 * RecordDetailActivity with the chosen DrivingData. A failed request leaves the list empty, and
 * showSummary also saves the combined total mileage to preferences.
 */
package com.welriria.aiandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.DrivingData;
import com.welriria.aiandroid.model.RecordData;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.CommonUtil;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.CJToolBar;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LastRecordActivity extends Activity {
    /**
     * Multiplier for latestRecord.high_speed before display; 3.6 is the factor from metres per
     * second to kilometres per hour, so 10 becomes "36.00".
     */
    private static float speedScale = 3.6f;
    private ListView listView;
    private DrivingRecordAdapter adapter;
    private CJToolBar toolbar;
    private LinearLayout createRecordLayout;
    private View headerView;
    /**
     * Holds an empty DrivingData until a non-empty response replaces it; the header click and
     * showSummary both read it.
     */
    private DrivingData latestRecord;
    private double totalMileage;

    public static void start(Context context) {
        Intent intent = new Intent(context, LastRecordActivity.class);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_record);

        // Inflated with no parent so it can be handed to addHeaderView; createRecordLayout and all
        // summary TextViews are looked up in this view, not in the activity layout.
        headerView = View.inflate(LastRecordActivity.this, R.layout.headerview_last_record, null);

        toolbar = (CJToolBar) findViewById(R.id.toolbar);

        toolbar.setLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        createRecordLayout = (LinearLayout) headerView.findViewById(R.id.ll_createRecord);
        listView = (ListView) findViewById(R.id.lv_listView);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);

        adapter = new DrivingRecordAdapter(this);
        listView.setAdapter(adapter);
        latestRecord = new DrivingData();

        // Current epoch milliseconds as a decimal string, sent as the "date" parameter.
        String time = System.currentTimeMillis() + "";

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferencesUtils.getInstance().getUser().getId() + "");
        params.put("date", time);
        params.put("count", "3650");

        String url = "http://203.0.113.10:9090/api/app/getDrivingReport";

        // onSuccess passes the raw body to handleRecords; onError does nothing, so on failure the
        // adapter keeps its empty list and the header is not touched.
        RequestManager.getInstance().request(0, url, params, new RequestCallback<String>() {

            @Override protected void onSuccess(String result) {
                handleRecords(result);
            }

            @Override protected void onError(Exception error) {

            }

            private void handleRecords(String result) {
                Gson gson = new Gson();
                // If the response is empty or has no "content" array, the list stays empty.
                RecordData records = gson.fromJson(result, RecordData.class);

                ArrayList<DrivingData> drivingDatas = new ArrayList<>();
                if (records != null && records.content != null) {
                    drivingDatas.addAll(records.content);
                }
                // Sorts by DrivingData's natural ordering; whatever lands at index 0 is treated as
                // the latest trip.
                Collections.sort(drivingDatas);

                if(drivingDatas.size() > 0){
                    latestRecord = drivingDatas.get(0);
                }

                // Only a non-empty result shows the header entry and computes the summary; an
                // empty one hides the entry and leaves latestRecord unchanged.
                if(drivingDatas.size() !=0){
                    createRecordLayout.setVisibility(View.VISIBLE);
                    createRecordLayout.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Intent intent = new Intent(LastRecordActivity.this, RecordDetailActivity.class);
                            // latestRecord is read when the click happens, not when the listener
                            // is set.
                            intent.putExtra("drivingData", latestRecord);
                            startActivity(intent);
                        }
                    });
                    showSummary(drivingDatas);
                }else{
                    createRecordLayout.setVisibility(View.GONE);
                }

                // The adapter keeps this list itself, and notifyDataSetChanged makes the ListView
                // redraw its rows from it.
                adapter.setRecords(drivingDatas);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the header with the total distance (reports plus the user's stored mileage), the
     * distance in the seven days before today's 05:00, and the latest trip's average speed, top
     * speed and event counts.
     */
    private void showSummary(ArrayList<DrivingData> drivingDatas) {
        TextView dataTotal = (TextView) headerView.findViewById(R.id.tv_dataTotal);

        TextView dataWeek = (TextView) headerView.findViewById(R.id.tv_dataWeek);

        TextView highestSpeed = (TextView) headerView.findViewById(R.id.tv_highestSpeed);

        TextView avarSpeed = (TextView) headerView.findViewById(R.id.tv_avarSpeed);

        TextView hurryTurns = (TextView) headerView.findViewById(R.id.tv_hurryTurns);
        TextView braks = (TextView) headerView.findViewById(R.id.tv_braks);
        TextView hurry_speed_up = (TextView) headerView.findViewById(R.id.tv_hurry_speed_up);

        double prevTotalMileage = 0;
        long prevTotalTime = 0;
        BigDecimal b1;
        BigDecimal b2;
        BigDecimal result;
        for (int i = 0; i < drivingDatas.size(); i++) {
            prevTotalMileage += drivingDatas.get(i).total_mileage;

            prevTotalTime += drivingDatas.get(i).total_time;
        }

        // Converting through Double.toString keeps the printed digits exactly; mileage is divided
        // by 1000 at 2 decimals, half up, so 12345.0 becomes 12.35.
        b1 = new BigDecimal(Double.toString(prevTotalMileage));
        b2 = new BigDecimal("1000");
        result = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP);
        BigDecimal b5 = result;

        b1 = new BigDecimal(Long.toString(prevTotalTime));
        b2 = new BigDecimal("3600000");
        // Time is divided by 3600000 at 1 decimal, so 5400000 becomes 1.5.
        result = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP);
        BigDecimal b6 = result;

        User user = PreferencesUtils.getInstance().getUser();

        double prevDistance = 0;
        String currentDistance = user.getMileage();
        // A null or empty stored mileage counts as 0; any other value must parse as a double or
        // parseDouble throws NumberFormatException.
        if (currentDistance != null && !"".equals(currentDistance)) {
            prevDistance = Double.parseDouble(user.getMileage());
        }

        BigDecimal distance = b5;
        double total = distance.doubleValue() + prevDistance;

        // Uses the default locale, so in some locales the stored and shown string has a comma
        // decimal separator; 12.35 plus a stored 100 gives "112.35".
        String resultTotal = String.format(Locale.getDefault(), "%.2f", total);

        // 持久化记录表风总里程
        PreferencesUtils.getInstance().setTotalDistance(resultTotal);

        dataTotal.setText(resultTotal + "km");

        long todayStart = getTodayStartMillis();

        prevTotalMileage = 0;
        prevTotalTime = 0;

        for (int i = 0; i < drivingDatas.size(); i++) {
            DrivingData data = drivingDatas.get(i);
            // The window is strictly after todayStart minus seven days and strictly before
            // todayStart. 24*60*60*1000*7 is 604800000, which still fits in an int. Before 05:00
            // todayStart lies later than the current time.
            if (data.report_date > todayStart - 24 * 60 * 60 * 1000 * 7 && data.report_date < todayStart) {
                prevTotalMileage += drivingDatas.get(i).total_mileage;
                prevTotalTime += drivingDatas.get(i).total_time;
            }
        }

        b1 = new BigDecimal(Double.toString(prevTotalMileage));
        b2 = new BigDecimal("1000");
        result = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP);
        b5 = result;

        b1 = new BigDecimal(Long.toString(prevTotalTime));
        b2 = new BigDecimal("3600000");
        result = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP);
        b6 = result;
        // BigDecimal prints its two-decimal scale, so 3.2 km shows as "3.20km".
        dataWeek.setText(b5 + "km");

        /*计算最新一次行程的最近速度*/
        prevTotalMileage = latestRecord.total_mileage;
        prevTotalTime = latestRecord.total_time;
        // Both mileage and time are scaled to 8 decimals before dividing, so the km/h result keeps
        // precision. For example, 15000 and 1800000 give 15.00000000 / 0.50000000 = 30.00.
        b1 = new BigDecimal(String.valueOf(prevTotalMileage));
        b2 = new BigDecimal("1000");
        result = b1.divide(b2, 8, BigDecimal.ROUND_HALF_UP);
        b5 = result;

        /*当prevTotalTime == 0 会发生ArithmeticException*/
        if(prevTotalTime == 0){
            avarSpeed.setText("0");
        }else{
            b1 = new BigDecimal(String.valueOf(prevTotalTime));
            b2 = new BigDecimal("3600000");
            result = b1.divide(b2, 8, BigDecimal.ROUND_HALF_UP);
            b6 = result;

            result = b5.divide(b6, 2, BigDecimal.ROUND_HALF_UP);
            MainApplication.log("result=="+result+"=b5="+b5+"=b6="+b6);
            avarSpeed.setText(result + "");
        }

        // Scaled by speedScale and shown with two decimals in the default locale.
        highestSpeed.setText(String.format(Locale.getDefault(), "%.2f", latestRecord.high_speed * speedScale) + "");
        hurryTurns.setText(latestRecord.sharp_turn_count + "");
        braks.setText(latestRecord.sudden_braking_count + "");
        hurry_speed_up.setText(latestRecord.rapidly_speed_up_count + "");
    }

    /**
     * Builds a new record and leaves both inputs unchanged. id, user_id, report_date, high_speed
     * and low_speed come from record1 alone. The durations, mileage and event counts are summed.
     */
    private DrivingData mergeRecords(DrivingData record1, DrivingData record2) {
        DrivingData newRecord = new DrivingData();
        newRecord.id = record1.id;
        newRecord.user_id = record1.user_id;
        newRecord.report_date = record1.report_date;

        newRecord.high_speed = record1.high_speed;
        newRecord.low_speed = record1.low_speed;
        newRecord.total_time = record1.total_time + record2.total_time;
        newRecord.total_mileage = record1.total_mileage + record2.total_mileage;
        newRecord.high_speed_time = record1.high_speed_time + record2.high_speed_time;
        newRecord.idle_speed_time = record1.idle_speed_time + record2.idle_speed_time;
        newRecord.low_speed_time = record1.low_speed_time + record2.low_speed_time;
        newRecord.mid_speed_time = record1.mid_speed_time + record2.mid_speed_time;
        newRecord.sharp_turn_count = record1.sharp_turn_count + record2.sharp_turn_count;
        newRecord.sudden_braking_count = record1.sudden_braking_count + record2.sudden_braking_count;
        newRecord.rapidly_speed_up_count = record1.rapidly_speed_up_count + record2.rapidly_speed_up_count;

        return newRecord;
    }

    // 以当天 5:00 作为一天的起点
    private long getTodayStartMillis() {
        // Uses the default time zone and keeps today's date, clearing only hour, minute and
        // second. Milliseconds are not cleared, so the result carries the current 0–999 ms.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 5);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Shows one row per record, with the row position used as the item id.
     */
    private class DrivingRecordAdapter extends BaseAdapter {

        private ArrayList<DrivingData> records = new ArrayList<>();
        private Context context;

        public DrivingRecordAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the backing list reference; callers must call notifyDataSetChanged afterwards.
         */
        public void setRecords(ArrayList<DrivingData> records) {
            this.records = records;
        }

        @Override public int getCount() {
            return records.size();
        }

        @Override public Object getItem(int position) {
            return records.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates and caches the two TextViews only for a new row; recycled rows reuse the
            // cached holder.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(LastRecordActivity.this, R.layout.item_driving_record, null);
                holder.clickView = (TextView) convertView.findViewById(R.id.tv_click);
                holder.monthView = (TextView) convertView.findViewById(R.id.tv_month);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.monthView.setText(CommonUtil.formatTimestamp(records.get(position).report_date));
            // The listener is set again on every bind so a recycled row opens the record at its
            // current position, not the one it first showed.
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(context, RecordDetailActivity.class);
                    intent.putExtra("drivingData", records.get(position));
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            public TextView monthView;
            public TextView clickView;
        }
    }
}
