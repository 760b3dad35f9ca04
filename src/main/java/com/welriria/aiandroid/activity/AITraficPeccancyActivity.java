/*
 * Lets the user view and edit a car profile: car type and logo, city, plate, engine number, frame
 * number, last maintenance date and mileage. onCreate reads the stored User from PreferencesUtils
 * and fills each CJCell from it. Tapping a cell opens an input dialog, a date picker or another
 * activity for a result. Each accepted value updates the cell, is written back into the same User
 * object, saved with setUser, and sent to the server through editUserInfo. The input dialogs check
 * the text first, so a rejected value changes neither the cell nor the store. The toolbar's right
 * button returns result 901 only when engine, plate and city are all set on the User.
 */
package com.welriria.aiandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.bigkoo.pickerview.TimePickerView;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.CJCell;
import com.welriria.aiandroid.view.CJDialog;
import com.welriria.aiandroid.view.CJToolBar;
import com.welriria.aiandroid.view.RoundImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AITraficPeccancyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each cell shows one User field as placeholder text: translucent grey "#50333333" marks a
     * prompt, solid "#333333" marks a saved value.
     */
    private CJCell carType;
    private CJCell city;
    private CJCell carNumber;
    private CJCell engine;
    private CJCell frameNumber;
    private CJCell maintenanceDate;
    private CJCell maintenanceMileage;
    private CJToolBar traficToolsBar;
    private RoundImageView carLogoImage;

    /**
     * Each dialog is built once in initDialog and then shown from onClick and hidden by its own
     * buttons.
     */
    private CJDialog maintenanceMileageDialog;
    private CJDialog frameNumberDialog;
    private CJDialog engineDialog;
    private CJDialog carNumberDialog;

    private HashMap<String, String> searchInfoDic;
    /**
     * Set only from the city picker's result, and saved into the User together with the city name.
     */
    private String cityCode;
    private InputMethodManager inputMethodManager;
    /**
     * The single User instance read in onCreate; every edit mutates this object and writes the
     * whole of it back through setUser.
     */
    private User user;
    /**
     * Shared by all editUserInfo calls and never cleared, so each request carries uid plus every
     * key put earlier in this activity's life.
     */
    private HashMap<String, Object> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aitrafic_peccancy_controller);
        // Fetched before any dialog can open, because showSoftWave and hideSoft both use it.
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Must be loaded before initData, which reads every shown field from it.
        user = PreferencesUtils.getInstance().getUser();
        params = new HashMap<>();
        // initView runs first because the dialogs and initData both reference the cells it looks
        // up.
        initView();
        initDialog();
        initData();
        // The "flag" extra picks the toolbar mode; the static startActivity below sets no flag, so
        // neither branch runs and the toolbar keeps its layout state.
        Intent intent = getIntent();
        if ("TraficPeccancy".equals(intent.getStringExtra("flag"))) {
            traficToolsBar.setBtnText("确定");
            traficToolsBar.show();
            traficToolsBar.setBtnTextStyle("#0078ff");
        } else if ("PersonInfo".equals(intent.getStringExtra("flag"))) {
            traficToolsBar.setBtnText(" ");
            traficToolsBar.hide();
        }
    }

    private void initData() {
        //公里数
        if (TextUtils.isEmpty(user.getMaintenanceMileage())) {
            // An empty mileage shows a prompt; a saved one gets the 公里 unit appended, e.g. stored
            // "12000" shows as 12000公里.
            setDataAndColor(maintenanceMileage, "请输入上次保养公里数", "#50333333");
        } else {
            maintenanceMileage.setPlaceHoldText(user.getMaintenanceMileage() + "公里");
            maintenanceMileage.setPlaceHoldColor(Color.parseColor("#333333"));
        }

        //保养日期
        if (TextUtils.isEmpty(user.getMaintenanceDate())) {
            setDataAndColor(maintenanceDate, "请输入上次保养时间", "#50333333");
        } else {
            // The date is stored as epoch milliseconds in a string and shown as yyyy-MM-dd in the
            // default time zone; a non-numeric value throws, is only printed, and leaves the cell
            // as laid out.
            try {
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(Long.valueOf(user.getMaintenanceDate()));
                maintenanceDate.setPlaceHoldText("" + simpleDateFormat.format(instance.getTime()));
                maintenanceDate.setPlaceHoldColor(Color.parseColor("#333333"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //车架号
        if (TextUtils.isEmpty(user.getFrameNumber())) {
            setDataAndColor(frameNumber, "非北京车辆请输入车架号后6位", "#50333333");
        } else {
            // Frame number, engine, plate, city and car type are shown exactly as stored, with no
            // unit or formatting.
            setDataAndColor(frameNumber, user.getFrameNumber(), "#333333");
        }

        //发动机号
        if (TextUtils.isEmpty(user.getEngine())) {
            setDataAndColor(engine, "请输入发动机号", "#50333333");
        } else {
            setDataAndColor(engine, user.getEngine(), "#333333");
        }

        //车牌号
        if (TextUtils.isEmpty(user.getCarNumber())) {
            setDataAndColor(carNumber, "请输入车牌号", "#50333333");
        } else {
            setDataAndColor(carNumber, user.getCarNumber(), "#333333");
        }

        //车城市
        if (TextUtils.isEmpty(user.getCarCity())) {
            setDataAndColor(city, "选择城市", "#50333333");
        } else {
            setDataAndColor(city, user.getCarCity(), "#333333");
        }

        //车type
        if (TextUtils.isEmpty(user.getUserCarType())) {
            setDataAndColor(carType, "只支持小型车", "#50333333");
        } else {
            setDataAndColor(carType, user.getUserCarType(), "#333333");
        }

        //车Logo
        String carTypeLogo = user.getCarTypeLogo();
        // Only the empty string skips loading; MemoryPolicy.NO_CACHE skips Picasso's memory-cache
        // lookup, and the placeholder drawable shows until the image arrives.
        if (!"".equals(carTypeLogo)) {
            carLogoImage.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(carTypeLogo)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(R.drawable.morenchexing)
                    .into(carLogoImage);
        }
    }

    /**
     * The colour string must be a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB, or
     * it throws IllegalArgumentException.
     */
    private void setDataAndColor(CJCell cell, String text, String color) {
        cell.setPlaceHoldText(text);
        cell.setPlaceHoldColor(Color.parseColor(color));
    }

    private void initView() {
        carType = (CJCell) findViewById(R.id.car_type);
        carLogoImage = (RoundImageView) findViewById(R.id.car_logo);
        city = (CJCell) findViewById(R.id.city);
        carNumber = (CJCell) findViewById(R.id.car_number);
        engine = (CJCell) findViewById(R.id.engine);
        frameNumber = (CJCell) findViewById(R.id.frame_number);
        maintenanceDate = (CJCell) findViewById(R.id.maintenance_date);
        maintenanceMileage = (CJCell) findViewById(R.id.maintenance_mileage);
        traficToolsBar = (CJToolBar) findViewById(R.id.trafic_tools_bar);
        // The left button closes the screen without setting a result.
        traficToolsBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AITraficPeccancyActivity.this.finish();
            }
        });
        // The right button goes through the completeness check instead of closing directly.
        traficToolsBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEditTraficSearchInfo();
            }
        });

        // All seven cells share this activity's onClick, which dispatches on the view id.
        maintenanceDate.setOnClickListener(this);
        maintenanceMileage.setOnClickListener(this);
        frameNumber.setOnClickListener(this);
        engine.setOnClickListener(this);
        carNumber.setOnClickListener(this);
        city.setOnClickListener(this);
        carType.setOnClickListener(this);
    }

    /**
     * Checks the User fields, not the cell text, so only values already accepted and stored count;
     * frame number, mileage, date and car type are not required.
     */
    private void finishEditTraficSearchInfo() {
        //本地重大缺失项提示
        if (TextUtils.isEmpty(user.getEngine()) ||
                TextUtils.isEmpty(user.getCarNumber()) ||
                TextUtils.isEmpty(user.getCarCity())) {
            Toast.makeText(AITraficPeccancyActivity.this, "请完善汽车信息", Toast.LENGTH_SHORT).show();
        } else {
            // The caller sees result code 901 with an empty intent; no data is passed back, since
            // the edits are already in the stored User.
            AITraficPeccancyActivity.this.setResult(901, new Intent());
            AITraficPeccancyActivity.this.finish();
        }
    }

    /**
     * The four dialogs share R.layout.dialog, and each anonymous content object keeps its own view
     * references. configureDialog uses the buttons and EditText assigned in configureWindow, so
     * the listeners depend on configureWindow having run first.
     */
    private void initDialog() {
        //公里dialog
        maintenanceMileageDialog = new CJDialog(this);
        maintenanceMileageDialog.setContent(new CJDialog.CJDialogContent() {
            private TextView titleView;
            private EditText editText;
            private Button cancelButton;
            private Button sureButton;

            @Override
            public View createView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.dialog, null);
            }

            @Override
            public void configureWindow(Window window, Context context) {
                titleView = (TextView) window.findViewById(R.id.title);
                editText = (EditText) window.findViewById(R.id.edit);
                // A digit keyboard and a six-character limit cap the entry at 999999, which fits
                // an int.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                cancelButton = (Button) window.findViewById(R.id.cancle);
                sureButton = (Button) window.findViewById(R.id.sure);
                titleView.setText("上次保养公里数");
            }

            @Override
            public void configureDialog(CJDialog dialog, Window window, final Context context) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoft(editText);
                        maintenanceMileageDialog.hide();
                    }
                });
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoft(editText);
                        // The keyboard is hidden before the text is read, on both the accept and
                        // cancel paths.
                        String s = editText.getText().toString();
                        if ("".equals(s)) {
                            Toast.makeText(context, "公里数不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // "[0-9]*" would also match the empty string; the empty check above
                            // catches that case first, so this only rejects text with non-digits.
                            Pattern p = Pattern.compile("[0-9]*"); //正则表达式
                            Matcher m = p.matcher(s); //操作的字符串
                            if (!m.matches()) {
                                Toast.makeText(context, "请输入数字", Toast.LENGTH_SHORT).show();
                                // Unlike the other failures in this dialog, non-digit input also
                                // closes the dialog.
                                maintenanceMileageDialog.hide();
                            } else {
                                int num;
                                // Parsing fails only past int range, and -1 routes that into the
                                // same "wrong mileage" toast; e.g. "012345" parses to 12345 and
                                // passes, but the raw "012345" is what gets shown, stored and
                                // sent.
                                try {
                                    num = Integer.parseInt(s);
                                } catch (NumberFormatException e) {
                                    num = -1;
                                }
                                if (num < 0) {
                                    Toast.makeText(AITraficPeccancyActivity.this, "请输入正确公里数", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Order is cell, local store, then server; a failed request
                                    // only shows a toast and does not undo the local change.
                                    maintenanceMileage.setPlaceHoldText(s + "公里");
                                    maintenanceMileage.setPlaceHoldColor(Color.parseColor("#333333"));
                                    //将数据存储到沙盒中
                                    user.setMaintenanceMileage(s);
                                    PreferencesUtils.getInstance().setUser(user);
                                    //将数据保存到服务器中去
                                    editUserInfo("maintenanceMileage", s);
                                    maintenanceMileageDialog.hide();
                                }

                            }
                        }
                    }
                });
            }
        });

        //车架号dialog
        frameNumberDialog = new CJDialog(this);
        frameNumberDialog.setContent(new CJDialog.CJDialogContent() {

            private TextView titleView;
            private EditText editText;
            private Button cancelButton;
            private Button sureButton;

            @Override
            public View createView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.dialog, null);
            }

            @Override
            public void configureWindow(Window window, Context context) {
                titleView = (TextView) window.findViewById(R.id.title);
                editText = (EditText) window.findViewById(R.id.edit);
                // Same digit keyboard and six-character limit as the mileage dialog.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                cancelButton = (Button) window.findViewById(R.id.cancle);
                sureButton = (Button) window.findViewById(R.id.sure);
                titleView.setText("车架号");
            }

            @Override
            public void configureDialog(CJDialog dialog, Window window, final Context context) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoft(editText);
                        frameNumberDialog.hide();
                    }
                });
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoft(editText);
                        String s = editText.getText().toString();
                        // Only emptiness is checked, so any one to six characters are accepted.
                        if ("".equals(s)) {
                            Toast.makeText(context, "车架号不规范", Toast.LENGTH_SHORT).show();
                        } else {
                            frameNumber.setPlaceHoldText(s);
                            frameNumber.setPlaceHoldColor(Color.parseColor("#333333"));
                            // The User receives the cell's getValue result rather than s itself,
                            // and the same value goes to the server.
                            user.setFrameNumber(frameNumber.getValue());
                            PreferencesUtils.getInstance().setUser(user);
                            editUserInfo("frameNumber", frameNumber.getValue());
                            frameNumberDialog.hide();
                        }
                    }
                });

            }
        });

        //发动机号dialog
        engineDialog = new CJDialog(this);
        engineDialog.setContent(new CJDialog.CJDialogContent() {
            private TextView titleView;
            private EditText editText;
            private Button cancelButton;
            private Button sureButton;

            @Override
            public View createView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.dialog, null);
            }

            @Override
            public void configureWindow(Window window, Context context) {
                titleView = (TextView) window.findViewById(R.id.title);
                editText = (EditText) window.findViewById(R.id.edit);
                cancelButton = (Button) window.findViewById(R.id.cancle);
                sureButton = (Button) window.findViewById(R.id.sure);
                titleView.setText("发动机号");
            }

            @Override
            public void configureDialog(CJDialog dialog, Window window, final Context context) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoft(editText);
                        engineDialog.hide();
                    }
                });
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoft(editText);
                        String s = editText.getText().toString();
                        // Needs at least six characters with no upper limit; e.g. "AB123" is
                        // rejected with a toast and the dialog stays open for correction.
                        if (!"".equals(s) && s.length() >= 6) {
                            engine.setPlaceHoldText(s);
                            engine.setPlaceHoldColor(Color.parseColor("#333333"));
                            user.setEngine(engine.getValue());
                            PreferencesUtils.getInstance().setUser(user);
                            editUserInfo("engine", engine.getValue());
                            engineDialog.hide();
                        } else {
                            Toast.makeText(context, "发动机号不规范", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        //车牌dialog
        carNumberDialog = new CJDialog(this);
        carNumberDialog.setContent(new CJDialog.CJDialogContent() {
            private TextView titleView;
            private EditText editText;
            private Button cancelButton;
            private Button sureButton;

            @Override
            public View createView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.dialog, null);
            }

            @Override
            public void configureWindow(Window window, Context context) {
                titleView = (TextView) window.findViewById(R.id.title);
                editText = (EditText) window.findViewById(R.id.edit);
                cancelButton = (Button) window.findViewById(R.id.cancle);
                sureButton = (Button) window.findViewById(R.id.sure);
                titleView.setText("车牌号");
            }

            @Override
            public void configureDialog(CJDialog dialog, Window window, final Context context) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoft(editText);
                        carNumberDialog.hide();
                    }
                });
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoft(editText);
                        String s = editText.getText().toString();
                        // Empty input gets its own message, separate from a malformed plate.
                        if ("".equals(s)) {
                            Toast.makeText(context, "车牌号不能为空", Toast.LENGTH_SHORT).show();
                        } else if (isCarNumber(s)) {
                            carNumber.setPlaceHoldText(s);
                            carNumber.setPlaceHoldColor(Color.parseColor("#333333"));
                            user.setCarNumber(carNumber.getValue());
                            PreferencesUtils.getInstance().setUser(user);
                            editUserInfo("carNumber", carNumber.getValue());
                            carNumberDialog.hide();
                        } else {
                            Toast.makeText(context, "车牌号不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private boolean isCarNumber(String s) {
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\\u4e00-\\u9fa5]$"); //正则表达式

        Matcher m = p.matcher(s); //操作的字符串
        boolean b = m.matches();
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_type:
                selectCarType();
                break;
            case R.id.city:
                selectCity();
                break;
            case R.id.car_number:
                // The keyboard request is posted through the mileage cell whichever text cell was
                // tapped, then the matching dialog opens.
                showSoftWave(maintenanceMileage);
                carNumberDialog.show();
                break;
            case R.id.engine:
                showSoftWave(maintenanceMileage);
                engineDialog.show();
                break;
            case R.id.frame_number:
                showSoftWave(maintenanceMileage);
                frameNumberDialog.show();
                break;
            case R.id.maintenance_date:
                // The date cell opens a picker instead of a text dialog.
                setMaintenanceDate();
                break;
            case R.id.maintenance_mileage:
                showSoftWave(maintenanceMileage);
                maintenanceMileageDialog.show();
                break;
        }
    }

    private void selectCarType() {
        Intent intent = new Intent(this, CarPickActivity.class);
        // Request code 2 is matched in onActivityResult together with result code -1, RESULT_OK.
        startActivityForResult(intent, 2);
    }

    private void selectCity() {
        Intent intent = new Intent(this, AITraficPeccancyCitySelect.class);
        // Request code 1 is matched with result code 1, not RESULT_OK.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other result, including a cancelled picker, leaves the cells
        // and the User unchanged.
        if (requestCode == 1 && resultCode == 1) {
            // City name and code are both saved locally, but only the name is sent to the server.
            String cityName = data.getStringExtra("cityName");
            cityCode = data.getStringExtra("cityCode");
            //显示城市名称
            city.setPlaceHoldText(cityName);
            city.setPlaceHoldColor(Color.parseColor("#333333"));
            user.setCarCity(cityName);
            user.setCarCityCode(cityCode);
            PreferencesUtils.getInstance().setUser(user);
            editUserInfo("carCity", cityName);
        } else if (requestCode == 2 && resultCode == -1) {
            String car = data.getStringExtra("car");
            String carLogo = data.getStringExtra("carlogo");
            String carTypeId = data.getStringExtra("carTypeId");
            // The logo loads only when non-empty, but the car type text and stored logo are
            // updated in every case.
            if (!"".equals(carLogo)) {
                carLogoImage.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(carLogo)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.morenchexing)
                        .into(carLogoImage);
            }
            carType.setPlaceHoldText(car);
            carType.setPlaceHoldColor(Color.parseColor("#333333"));
            user.setUserCarType(car);
            user.setCarTypeLogo(carLogo);
            PreferencesUtils.getInstance().setUser(user);
            // Two requests go out; because params is shared, the second sends userCarType again
            // along with carTypeId.
            editUserInfo("userCarType", car);
            editUserInfo("carTypeId", carTypeId);
        }
    }

    /**
     * The picker offers years from the current year minus 20 through the current year, e.g. in
     * year Y the range is Y-20 to Y, and uses year, month and day only.
     */
    private void setMaintenanceDate() {
        Calendar calendars = Calendar.getInstance();
        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                maintenanceDate.setPlaceHoldText(getTime(date));
                maintenanceDate.setPlaceHoldColor(Color.parseColor("#333333"));
                // Formatting then reparsing drops the time of day, so the stored milliseconds are
                // local midnight of the chosen day; a parse failure skips the local save, but the
                // server request below still goes out.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date parse = simpleDateFormat.parse(maintenanceDate.getValue());
                    String millis = String.valueOf(parse.getTime());
                    user.setMaintenanceDate(millis);
                    PreferencesUtils.getInstance().setUser(user);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The server gets the yyyy-MM-dd string while the local User keeps milliseconds;
                // initData turns the milliseconds back into that string.
                editUserInfo("maintenanceDate", getTime(date));
            }
        }).e(0xfff5f5f5).d(0xfff5f5f5).setLabel("年", "月", "日", "时", "分", "秒").c("上次保养日期")
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setRange(calendars.get(Calendar.YEAR) - 20, calendars.get(Calendar.YEAR))
                .a(new Date())
                .build().d();
    }

    /**
     * Formats in the device's default time zone, matching the parse in setMaintenanceDate.
     */
    private String getTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Opens this screen without a "flag" extra, so onCreate changes nothing on the toolbar.
     */
    public static void startActivity(AIMessageActivity aiMessageActivity) {
        Intent intent = new Intent(aiMessageActivity, AITraficPeccancyActivity.class);
        aiMessageActivity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds uid and the given key to the shared params and sends them; a null value is sent as "".
     * Callers have already updated the cell and the local store, so this only reports the outcome
     * with a toast.
     */
    private void editUserInfo(String key, String value) {
        params.put("uid", "" + user.getId());
        params.put(key, value == null ? "" : value);
        RequestManager.getInstance().request(1, "http://203.0.113.10:9090/api/app/updateUserInfo", params, new RequestCallback() {
            @Override
            protected void onSuccess(Object result) {
                // The response is cast to JSONObject, so the callback must deliver a JSON object.
                handleResult((JSONObject) result);
            }

            @Override
            protected void onError(Exception e) {
                Toast.makeText(AITraficPeccancyActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }

            protected void handleResult(JSONObject jsonObject) {
                try {
                    // Code 200 means success and any other code means failure; a response without
                    // an int "code" throws JSONException, which is only printed and shows no
                    // toast.
                    if (jsonObject.getInt("code") == 200) {
                        Toast.makeText(AITraficPeccancyActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AITraficPeccancyActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showSoftWave(View view) {
        // Posting defers the toggle until the view's message queue runs, after the current click
        // has been handled.
        view.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    private void hideSoft(EditText editText) {
        // Uses the EditText's window token so the keyboard opened for the dialog is the one
        // dismissed.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
