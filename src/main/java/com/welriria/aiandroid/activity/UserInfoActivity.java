/*
 * Shows the stored user's profile (avatar, nickname, gender, car type) and lets the user edit it.
 * init loads the User from PreferencesUtils, fills the text views, and wires each row to a
 * nickname dialog, a gender sheet, a photo sheet or another activity. Each edit follows the same
 * path: it updates the view and the shared user object, writes the whole user back to preferences,
 * then sends only the changed field to the server through editUserInfo. For the avatar, a camera
 * or gallery result goes through onActivityResult to beginCrop, and the crop result goes to
 * handleCrop. handleCrop uploads the file, and handler shows the returned URL and stores it.
 */
package com.welriria.aiandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.fanjie.com.cjvolley.RequestCallback;
import cn.fanjie.com.cjvolley.RequestManager;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.network.HttpClient;
import com.welriria.aiandroid.util.FileUtil;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.ActionSheet.Action;
import com.welriria.aiandroid.view.ActionSheet.CJSheet;
import com.welriria.aiandroid.view.ActionSheet.OnSheetItemClick;
import com.welriria.aiandroid.view.CJDialog;
import com.welriria.aiandroid.view.CJToolBar;
import com.welriria.aiandroid.view.RoundImageView;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {


    @Bind(R.id.user_center_tools)
    CJToolBar toolbar;
    @Bind(R.id.round_image)
    RoundImageView roundImageView;
    @Bind(R.id.mRl_user_avatar)
    RelativeLayout relativeLayout;

    @Bind(R.id.mRl_user_car)
    RelativeLayout select_car;

    @Bind(R.id.mRl_user_gender)
    RelativeLayout user_gender;
    @Bind(R.id.mRl_user_name)
    RelativeLayout user_name_layout;
    @Bind(R.id.name)
    TextView nameTextView;
    @Bind(R.id.gender)
    TextView genderText;
    @Bind(R.id.mRl_user_tags)
    RelativeLayout user_tag;
    @Bind(R.id.tags)
    TextView tagsTextView;
    @Bind(R.id.car_type1)
    TextView car_type1;
    @Bind(R.id.rl_car_info)
    RelativeLayout rl_car_info;


    private InputMethodManager inputMethodManager;
    private CJDialog cjDialog;
    /**
     * Custom request code for the camera. It differs from 0, 109, 9162 and 6709, the other codes
     * onActivityResult checks.
     */
    private static final int REQUEST_CAMERA = 23333;
    /**
     * Loaded once in init. Every edit changes this object and saves it whole through
     * PreferencesUtils.setUser, so it must be loaded before any click handler runs.
     */
    private User user;
    /**
     * Set by takePicture just before the camera launches. The camera branch of onActivityResult
     * crops this URI rather than reading anything from the result intent.
     */
    private Uri tempPhotoUri;


    /**
     * Plain launch with no extras and no result; the screen reads everything it needs from
     * preferences.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, UserInfoActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        toolbar.setLeftImg(R.drawable.fanhui);
        toolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The nickname dialog is built once here and then only shown and hidden, so its EditText
        // keeps the last text typed.
        cjDialog = new CJDialog(this);

        cjDialog.setContent(new CJDialog.CJDialogContent() {
            private TextView titleView;
            private EditText editText;
            private Button cancelButton;
            private Button sureButton;

            @Override
            public View createView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.dialog, null);
            }

            // Looks up the dialog's views and stores them in the anonymous class's fields.
            // configureDialog uses those fields, so it depends on this method having run first.
            @Override
            public void configureWindow(Window window, Context context) {

                titleView = (TextView) window.findViewById(R.id.title);
                editText= (EditText) window.findViewById(R.id.edit);
                cancelButton = (Button) window.findViewById(R.id.cancle);
                sureButton = (Button) window.findViewById(R.id.sure);
                titleView.setText("修改昵称");
            }


            @Override
            public void configureDialog(CJDialog dialog, Window window, Context context) {

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoft(editText);
                        cjDialog.hide();
                    }
                });

                // Confirming accepts whatever is in the field, including an empty string. It
                // updates the label and the stored user, then sends "userName" to the server.
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoft(editText);
                        String s = editText.getText().toString();
                        nameTextView.setText(s);
                        user.setUserName(s);
                        PreferencesUtils.getInstance().setUser(user);
                        editUserInfo("userName",s);
                        cjDialog.hide();
                    }
                });
            }
        });
        // Depends on a user already being stored; every line below reads from it.
        user = PreferencesUtils.getInstance().getUser();
        nameTextView.setText(user.getUserName());
        MainApplication.log("user.getUserGender()==" + user.getUserGender());
        genderText.setText(user.getUserGender());
        car_type1.setText(user.getUserCarType());

        // 96 dp converted to pixels; the avatar is resized to a px × px square.
        int px = DensityUtils.dp2px(96);
        // The image is loaded only for a non-null, non-empty URL; otherwise the avatar view keeps
        // the image the layout gives it.
        if (user.getUserImage() != null && !"".equals(user.getUserImage())) {

            Picasso.with(this).load(user.getUserImage()).resize(px, px).placeholder(R.mipmap.weizhuce_touxiang).into(roundImageView);
        }


        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeIcon();
            }
        });


        select_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, CarPickActivity.class);
                // Code 109 is matched in onActivityResult, which reads the "car" extra from the
                // result.
                startActivityForResult(intent, 109);
            }
        });

        user_name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftWave();
                cjDialog.show();
            }
        });

        user_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGender();
            }
        });

        user_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagActivity.startActivity(UserInfoActivity.this);
            }
        });

        rl_car_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UserInfoActivity.this,CarInfoActivity.class);

                startActivity(intent);

            }
        });


    }

    /**
     * Offers three fixed labels. The clicked button's own text becomes the gender, so the label
     * itself is what is shown, stored and sent as "userGender"; position is ignored.
     */
    private void setGender() {

        CJSheet.showSheetWithActionReturn(new CJSheet.OnActionReturn() {
            @Override
            public Action[] getAction() {
                return new Action[]{
                        new Action("男"),
                        new Action("女"),
                        new Action("保密")
                };
            }

            @Override
            public OnSheetItemClick getSheetItemClick() {

                return new OnSheetItemClick() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Button b = (Button) view;
                        genderText.setText(b.getText());
                        CJSheet.dismissSheetPopWindow();
                        user.setUserGender((String) b.getText());
                        PreferencesUtils.getInstance().setUser(user);
                        editUserInfo("userGender",(String)b.getText());

                    }
                };
            }
        });
    }

    /**
     * Position 0 starts the camera and position 1 opens the gallery picker; any other position
     * does nothing.
     */
    private void changeIcon() {
        CJSheet.showSheetWithActionReturn(new CJSheet.OnActionReturn() {
            @Override
            public Action[] getAction() {

                return new Action[]{
                        new Action("拍照"),
                        new Action("选照片")
                };
            }

            @Override
            public OnSheetItemClick getSheetItemClick() {
                return new OnSheetItemClick() {
                    @Override
                    public void onItemClick(View view, int position) {
                        switch (position) {
                            case 0:
                                takePicture();
                                break;
                            case 1:
                                choosePicture();
                                break;
                        }
                    }
                };
            }
        });
    }

    /**
     * The home (up) button closes the screen. Every item returns true, whatever the superclass
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return true;
    }

    /**
     * Always writes to the same lastPhoto.jpg in the app directory. An existing file is deleted
     * first so the crop step can't pick up an earlier photo. The camera is told to save its output
     * to that URI.
     */
    private void takePicture() {
        File file = new File(FileUtil.getAppDirectory(), "lastPhoto.jpg");
        if (file.exists())
            file.delete();
        tempPhotoUri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The picked image comes back to onActivityResult, which treats request code 9162 as the
     * gallery result.
     */
    private void choosePicture() {
        Crop.pickImage(this);
    }

    /**
     * Crops the source to a square of at most 640 × 640 into a fixed "cropped" file in the cache
     * dir, deleting any earlier file first. The crop result returns with request code 6709, which
     * is routed to handleCrop.
     */
    private void beginCrop(Uri source) {

        File file = new File(this.getCacheDir(), "cropped");

        if (file.exists()) {
            file.delete();
        }
        Uri destination = Uri.fromFile(file);
        Crop.of(source, destination).asSquare().withMaxSize(640, 640).start(this);


    }

    /**
     * Shared between uploads. Every upload puts the same keys, "img" and "uid", so each call
     * overwrites the previous values instead of adding to them.
     */
    HashMap<String, String> files = new HashMap<>();
    HashMap<String, String> params = new HashMap<>();

    /**
     * On success it reads the same cache file that beginCrop wrote and uploads it with the user's
     * id. The response goes to handler. A result code of 404 is treated as a crop error, and its
     * message is shown.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            File file = new File(this.getCacheDir(), "cropped");
            files.put("img", file.getAbsolutePath());
            params.put("uid", String.valueOf(user.getId()));
            HttpClient.getInstance().uploadFile("http://203.0.113.10:9090/example/app/uploadUserImage", params, files, handler);

        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The sheet is dismissed first for every result. Gallery (9162) and camera results with
     * RESULT_OK start cropping, the switch handles tag (0) and car (109) results, and crop results
     * (6709) are checked last, whatever their result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CJSheet.dismissSheetPopWindow();
        if (resultCode == RESULT_OK) {
            if (requestCode == 9162) {
                Uri source = data.getData();
                beginCrop(source);

            } else if (requestCode == REQUEST_CAMERA) {
                beginCrop(tempPhotoUri);
            }
        }
        switch (requestCode) {
            case 0: {
                // Result code 1 carries a "tags" map. Its values become the user's tag set, are
                // saved in the bracketed form by saveTags, and are sent as a string joined with
                // ';'.
                if (resultCode == 1) {
                    Map<String, String> tagMap = (Map<String, String>) data.getSerializableExtra("tags");
                    Set<String> tagSet = new HashSet<String>();
                    String tags = mapToString(tagMap);
                    for (Map.Entry<String, String> entry : tagMap.entrySet()) {
                        tagSet.add(entry.getValue());
                    }
                    user.setUserTags(tagSet);
                    PreferencesUtils.getInstance().setUser(user);
                    saveTags(tagMap);

                    editUserInfo("userTags",tags);

                }
                break;
            }
            // The break sits inside the if. Because 109 is the last case, a result that isn't OK
            // just leaves the switch with nothing changed.
            case 109: {
                if (resultCode == RESULT_OK) {
                    String carName = data.getStringExtra("car");
                    car_type1.setText(carName);
                    user.setUserCarType(carName);
                    PreferencesUtils.getInstance().setUser(user);
                    editUserInfo("userCarType",carName);
                    break;
                }
            }
        }

        if (requestCode == 6709) {
            handleCrop(resultCode, data);
        }
    }




    // Receives the uploaded avatar's URL and shows it
    com.welriria.aiandroid.network.ResponseCallback<String> handler = new com.welriria.aiandroid.network.ResponseCallback() {
        // The result is cast to String and treated as the uploaded avatar's URL.
        @Override
        public void success(Object result) {
            showAvatar((String)result);
        }

        // Parses the body as a JSON object. Only a "code" whose text is "200" counts as success,
        // and then "content" is the new URL; for example {"code":200,"content":"..."} shows that
        // URL. Anything else calls fail(400, "").
        @Override
        public void handleResponse(String response, JavaType javaType) {
            ObjectNode values = (ObjectNode) JsonParser.parseValue(response, JsonParser.getJavaType(ObjectNode.class));
            if (values != null && "200".equals(values.get("code").asText())) {
                String url = values.get("content").asText();
                showAvatar(url);
            } else {
                fail(400, "");
            }

        }

        // Posts to the UI thread so the toast, the image load and the user update all happen
        // there. Both memory and network caching are turned off for this load, so the new image is
        // fetched even if the URL is the same as before. After a successful load the URL is also
        // invalidated in Picasso.
        public void showAvatar(final String url) {
            UserInfoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("network", "success");
                    Toast.makeText(UserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    MainApplication.log("url===" + url);
                    int px = DensityUtils.dp2px(96);
                    Picasso.with(UserInfoActivity.this).load(url).networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0])
                            .memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0])
                            .placeholder(R.drawable.placeholder_img)
                            .into(roundImageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    Picasso.with(getApplicationContext()).invalidate(url);

                                }

                                @Override
                                public void onError() {

                                }
                            });
                    // Stores the URL even if loading the image fails, so the next init loads it
                    // again.
                    user.setUserImage(url);
                    PreferencesUtils.getInstance().setUser(user);
                }
            });
        }

        // Every failure shows the same message; the status code and message are ignored.
        @Override
        public void fail(int stateCode, String msg) {
            UserInfoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UserInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            });

        }
    };



    /**
     * Joins the map's values, each followed by ';'. For example, values a and b give "a;b;", and
     * an empty map gives "". The order follows the map's iteration order.
     */
    private String mapToString(Map<String, String> data) {
        Set<Map.Entry<String, String>> entrys = data.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
        String tags = "";
        Map.Entry<String, String> entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            tags += entry.getValue() + ";";

        }

        return tags;
    }

    /**
     * Sends a request with two fields: "uid" and the one changed key. A null value is sent as an
     * empty string. A reply whose integer "code" is 200 shows success; any other code or a request
     * error shows failure. If the reply can't be parsed, the exception is only printed and no
     * message is shown.
     */
    private void editUserInfo(final String key , String value) {
        Map<String, String> dates = new HashMap<>();
        dates.put("uid", user.getId() + "");
        if(value == null){
            value = "";
        }
        dates.put(key,value);

        RequestManager.getInstance().request(1, "http://203.0.113.10:9090/example/app/updateUserInfo", dates, new RequestCallback() {
            @Override
            protected void onSuccess(Object json) {
                handleResult((JSONObject) json);
            }
            protected void handleResult(JSONObject json) {
                try {
                    int code = json.getInt("code");
                    if (code == 200) {
                        Toast.makeText(UserInfoActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    }else {

                        Toast.makeText(UserInfoActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(Exception e) {

                Toast.makeText(UserInfoActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }
        });


    }
    /**
     * Stores the tag values as one string in the form {["a","b"]}. The last value closes the
     * brackets; every earlier value is followed by ",".
     */
    private void saveTags(Map<String, String> tagMap) {

        StringBuilder sb = new StringBuilder();
        sb.append("{[\"");
        Iterator<Map.Entry<String, String>> iterator = tagMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String value = next.getValue();
            if (!iterator.hasNext()) {
                sb.append(value + "\"]}");
            } else {
                sb.append(value + "\",\"");

            }
        }
        PreferencesUtils.getInstance().setTags(sb.toString());
    }


    /**
     * Posted to the name view so it runs after the current UI work, just as the dialog is being
     * shown. It forces the keyboard to appear.
     */
    private void showSoftWave() {
        nameTextView.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

    }

    /**
     * Hides the keyboard using the dialog's EditText window token. Both dialog buttons call this
     * before hiding the dialog.
     */
    private void hideSoft(EditText editText){
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

}
