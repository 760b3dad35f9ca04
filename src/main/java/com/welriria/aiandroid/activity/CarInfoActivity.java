/*
 * Shows the user's car brand logo, total kilometres and months since the last service, and lets
 * the user edit the kilometres and months through two input dialogs. On start it requests the car
 * type for the stored car id, and only from that request's success callback does it request the
 * user's stored values, so the two requests always run in that order. Confirming either dialog
 * updates its text view, writes the mileage into preferences and posts all user fields back.
 * Preferences are shared state: the car id read here is written by CarPickActivity, and the total
 * distance is written both here and by the user-info response.
 */
package com.welriria.aiandroid.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.model.Vehicle;
import com.welriria.aiandroid.model.VehicleUser;
import com.welriria.aiandroid.model.VehicleUserValues;
import com.welriria.aiandroid.util.CommonUtil;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.CJDialog;
import com.welriria.aiandroid.view.CJToolBar;
import com.welriria.aiandroid.view.RoundImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two dialogs are built once in init and reused; rl_distance opens cjDialog for kilometres and
 * rl_leftmonth opens cjDialog2 for months.
 */
public class CarInfoActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView riv_vehicle;
    private CJToolBar cjToolBar;
    private RelativeLayout rl_leftmonth, rl_distance;
    private TextView tv_lastMonth;
    private TextView tv_distance;
    private CJDialog cjDialog;
    private CJDialog cjDialog2;

    @Override
    protected int getLayout() {
        return R.layout.activity_carinfo;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        riv_vehicle = (RoundImageView) findViewById(R.id.riv_vehicle);
        rl_leftmonth = (RelativeLayout) findViewById(R.id.rl_leftmonth);
        rl_distance = (RelativeLayout) findViewById(R.id.rl_distance);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_lastMonth = (TextView) findViewById(R.id.tv_lastMonth);
        cjToolBar = (CJToolBar) findViewById(R.id.message_center_tools);
        String strLogo = PreferencesUtils.getInstance().getLogo();
        // Shows the logo saved in preferences right away; when it is empty nothing is loaded here
        // and only the car-type response can set the image.
        if(!"".equals(strLogo)) {
            // 96 dp is converted to pixels so the logo is resized to the same square size on any
            // screen density.
            final int px = DensityUtils.dp2px(96.0F);
            Picasso.with(this).load(strLogo).resize(px, px).into(riv_vehicle);
        }

        rl_leftmonth.setOnClickListener(this);
        rl_distance.setOnClickListener(this);
        cjToolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This only sends the requests; the text views are filled later from the callbacks.
        getDatas();

        // Dialog初始化
        cjDialog = new CJDialog(this);
        // The content for the kilometre dialog. configureDialog sets listeners on the buttons that
        // configureWindow looks up, so it relies on configureWindow having run first.
        cjDialog.setContent(new CJDialog.CJDialogContent() {
            private TextView titleView;
            private EditText editText;
            private Button cancelButton;
            private Button sureButton;

            @Override
            public View createView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.dialog, null);
            }

            @Override
            public void configureWindow(Window window, final Context context) {
                titleView = (TextView) window.findViewById(R.id.title);
                editText = (EditText) window.findViewById(R.id.edit);
                cancelButton = (Button) window.findViewById(R.id.cancle);
                sureButton = (Button) window.findViewById(R.id.sure);

                titleView.setText("请输入总公里数");
            }

            @Override
            public void configureDialog(CJDialog dialog, Window window, final Context context) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cjDialog.hide();
                    }
                });

                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String kilometres = editText.getText().toString();
                        // Empty input shows a toast and leaves the dialog open so the user can try
                        // again.
                        if ("".equals(kilometres)) {
                            Toast.makeText(context, "公里数不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            Pattern pattern = Pattern.compile("[0-9]*");
                            Matcher isNum = pattern.matcher(kilometres);
                            // Any non-digit input, for example "12.5" or "-3", closes the dialog
                            // after the toast and discards the text.
                            if (!isNum.matches()) {
                                Toast.makeText(context, "请输入数字", Toast.LENGTH_SHORT).show();
                                cjDialog.hide();
                            } else {
                                final int num;
                                // An all-digit string can still be too large for an int, for
                                // example "99999999999"; parsing then fails, and the dialog stays
                                // open with a toast.
                                try {
                                    num = Integer.parseInt(kilometres);
                                } catch (NumberFormatException e) {
                                    Toast.makeText(CarInfoActivity.this, "请输入正确公里数", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (num >= 0) {
                                    // The raw text is displayed, so leading zeros such as "007"
                                    // appear as typed.
                                    tv_distance.setText(kilometres + "KM");

                                    User user = PreferencesUtils.getInstance().getUser();
                                    // Sends the trimmed input as the mileage and CommonUtil's
                                    // remaining-months value as monthCount; the other fields come
                                    // from the stored user and preferences.
                                    updateUserInfo(Long.toString(user.getId()), user.getUserGender(), PreferencesUtils.getInstance().getTags(), editText.getText().toString().trim(), PreferencesUtils.getInstance().getCarId(), Integer.toString(CommonUtil.getMonthsRemaining()));
                                    cjDialog.hide();
                                } else {
                                    Toast.makeText(CarInfoActivity.this, "请输入正确公里数", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }
        });

        // Dialog2初始化
        cjDialog2 = new CJDialog(this);
        // Uses the same layout and button flow as the kilometre dialog, but collects the months
        // since the last service.
        cjDialog2.setContent(new CJDialog.CJDialogContent() {
            private TextView titleView;
            private EditText editText;
            private Button cancelButton;
            private Button sureButton;

            @Override
            public View createView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.dialog, null);
            }

            @Override
            public void configureWindow(Window window, final Context context) {
                titleView = (TextView) window.findViewById(R.id.title);
                editText = (EditText) window.findViewById(R.id.edit);
                cancelButton = (Button) window.findViewById(R.id.cancle);
                sureButton = (Button) window.findViewById(R.id.sure);

                titleView.setText("请输入距离上次保养时间");
            }

            @Override
            public void configureDialog(CJDialog dialog, Window window, final Context context) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cjDialog2.hide();
                    }
                });

                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String months = editText.getText().toString();
                        // Only the exact strings "1" to "6" pass. Input such as "06", " 3" or "7"
                        // goes to the else branch, which shows a toast and closes the dialog.
                        if ("1".equals(months) || "2".equals(months) || "3".equals(months) || "4".equals(months) || "5".equals(months) || "6".equals(months)){
                            // For example, "3" is shown as 3月.
                            tv_lastMonth.setText(months + "月");

                            User user = PreferencesUtils.getInstance().getUser();
                            // Passes the stored total distance as the mileage, so updateUserInfo
                            // writes the same value back and the current kilometres are sent
                            // together with the new month count.
                            updateUserInfo(Long.toString(user.getId()), user.getUserGender(), PreferencesUtils.getInstance().getTags(), PreferencesUtils.getInstance().getTotalDistance(), PreferencesUtils.getInstance().getCarId(), editText.getText().toString().trim());
                            cjDialog2.hide();
                        } else {
                            Toast.makeText(context, "请输入6以下月份", Toast.LENGTH_SHORT).show();
                            cjDialog2.hide();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own dialog; the months row opens cjDialog2 and the distance row opens
        // cjDialog.
        switch (v.getId()) {
            // 距离上次保养时间
            case R.id.rl_leftmonth:
                cjDialog2.show();
                break;
            // 总公里数
            case R.id.rl_distance:
                cjDialog.show();
                break;
        }
    }

    /**
     * Writes the mileage into the stored user and total distance first, then posts every field.
     * The local values stay changed even if the request fails, because errors are only printed.
     */
    private void updateUserInfo(String uid, String userGender, String userTags, String mileage, String carTypeId, String monthCount) {
        User _user = PreferencesUtils.getInstance().getUser();
        _user.setMileage(mileage);
        PreferencesUtils.getInstance().setUser(_user);
        PreferencesUtils.getInstance().setTotalDistance(mileage);
        // 请求地址
        String url = "http://203.0.113.10:9090/service/app/updateUserInfo";
        // 参数
        Map<String, Object> params = new HashMap<String, Object>();
        // changeStr sends each null or empty value as "0".
        params.put("mileage", changeStr(mileage));
        params.put("carTypeId", changeStr(carTypeId));
        params.put("monthCount", changeStr(monthCount));
        params.put("uid", changeStr(uid));
        params.put("userGender", changeStr(userGender));
        params.put("userTags", changeStr(userTags));
        // 请求回调
        RequestCallback callback = new RequestCallback() {
            // The response body is only printed; nothing on screen is updated from it.
            protected void printResponse(String result) {
                System.out.print(result);
            }

            @Override
            protected void onError(Exception error) {
                System.out.print(error);
            }

            @Override
            protected void onSuccess(Object response) {
                printResponse((String)response);
            }
        };
        // post请求
        RequestManager.getInstance().request(1, url, params, callback);
    }

    /**
     * Maps null or "" to "0", so an unset car id, for example, becomes "0". Any other value,
     * including whitespace, passes through unchanged.
     */
    private String changeStr(String str) {
        return (str == null || "".equals(str)) ? "0" : str;
    }

    private void getDatas() {
        // 获取车辆信息
        getVehicleInfo();
    }

    // 获取车辆信息
    private void getVehicleInfo() {
        // 请求地址
        String url = "http://203.0.113.10:9090/service/app/getSingleCarType";
        // 参数
        Map<String, Object> params = new HashMap<String, Object>();
        String carTypeString = PreferencesUtils.getInstance().getCarId();
        // An empty stored car id is sent as "0", the same mapping that changeStr applies.
        params.put("carId", "".equals(carTypeString) ? "0" : carTypeString);
        // 请求回调
        RequestCallback callback = new RequestCallback() {
            @Override
            protected void onSuccess(Object response) {
                // 解析Vehicle车辆信息
                handleVehicleInfo((String)response);
            }

            // Parses the body twice: first as a JSONObject to read the code, then with Gson into a
            // Vehicle to get the brand logo.
            protected void handleVehicleInfo(String result) {
                // 判断返回是否成功
                try {
                    // A missing code key or malformed JSON throws a JSONException, which is
                    // swallowed, so getVehicleValue still runs after every successful reply.
                    // onError ends the chain, and in that case neither text view is set from a
                    // response.
                    JSONObject jsonData = new JSONObject(result);
                    String code = jsonData.getString("code");
                    // Any code other than "500" counts as success here.
                    if (!"500".equals(code)) {
                        Gson gson_ = new Gson();
                        if (result != null) {
                            Vehicle _vehicle = gson_.fromJson(result, Vehicle.class);
                            // 显示车型logo
                            final int px = DensityUtils.dp2px(96.0F);
                            Picasso.with(CarInfoActivity.this).load(_vehicle.content.carBrandLogo).resize(px, px).into(riv_vehicle);
                        }
                    }
                } catch (JSONException e) {
                }
                // 获取里程与保养月份
                getVehicleValue();
            }

            @Override
            protected void onError(Exception error) {
            }
        };
        // Method code 0 is used here and in getVehicleValue, while updateUserInfo passes 1, which
        // its comment calls a POST.
        RequestManager.getInstance().request(0, url, params, callback);
    }

    // 获取用户里程与保养月份信息
    private void getVehicleValue() {
        // 请求地址
        String url = "http://203.0.113.10:9090/service/app/getUserInfo";
        // 参数
        Map<String, Object> params = new HashMap<String, Object>();
        // The uid comes from the user stored in preferences.
        params.put("uid", Long.toString(PreferencesUtils.getInstance().getUser().getId()));
        // 请求回调
        RequestCallback callback = new RequestCallback() {
            @Override
            protected void onSuccess(Object response) {
                // 处理VehicleUser用户车主信息请求结果
                handleUserInfo((String)response);
            }

            protected void handleUserInfo(String result) {
                VehicleUser _vehicleUser = null;
                VehicleUserValues _vehicleUserValues = null;
                if (result != null) {
                    Gson gson_ = new Gson();
                    _vehicleUser = gson_.fromJson(result, VehicleUser.class);
                } else {
                    return;
                }

                _vehicleUserValues = _vehicleUser.content;
                // An empty mileage shows "0KM", and an empty monthCount shows "6月", the largest
                // value the month dialog accepts.
                if (TextUtils.isEmpty(_vehicleUserValues.mileage)) {
                    tv_distance.setText("0KM");
                } else {
                    tv_distance.setText(_vehicleUserValues.mileage + "KM");
                }
                if (TextUtils.isEmpty(_vehicleUserValues.monthCount)) {
                    tv_lastMonth.setText("6月");
                } else {
                    tv_lastMonth.setText(_vehicleUserValues.monthCount + "月");
                }
                // Stores the received mileage as the total distance even when it is empty, so the
                // month dialog later sends that value back.
                PreferencesUtils.getInstance().setTotalDistance(_vehicleUserValues.mileage);
            }

            @Override
            protected void onError(Exception error) {
            }
        };
        RequestManager.getInstance().request(0, url, params, callback);
    }

}
