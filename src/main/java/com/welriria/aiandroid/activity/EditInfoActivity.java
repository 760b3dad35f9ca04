/*
 * Lets the stored user change their name and password and replace their avatar. init loads the
 * user, shows the current image and sets up two flows. The done button checks that the two
 * password fields match, then posts the name, password and id; updateHandler saves the new name
 * and opens MoreInfoActivity. Tapping the avatar opens a bottom popup that offers the camera or
 * the gallery. Either image comes back through onActivityResult, is cropped to a square and
 * uploaded, and handler then shows the returned URL and stores it on the user.
 */
package com.welriria.aiandroid.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.network.HttpClient;
import com.welriria.aiandroid.network.HttpRequest;
import com.welriria.aiandroid.network.ResponseCallback;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.FileUtil;
import com.welriria.aiandroid.util.JsonParser;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.DensityUtils;
import com.welriria.aiandroid.view.RoundImageView;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

public class EditInfoActivity extends BaseActivity {

    @Bind(R.id.mLl_pop_parent)
    LinearLayout mLlPopParent;
    @Bind(R.id.tv_done)
    TextView mTvDone;
    @Bind(R.id.avatar)
    RoundImageView mIvAvatar;
    @Bind(R.id.mEt_name_input)
    EditText mEtNameInput;
    @Bind(R.id.mEt_password_input)
    EditText mEtPasswordInput;
    @Bind(R.id.mEt_password_confirm)
    EditText mEtPasswordConfirm;

    /**
     * Request code for the camera Intent; onActivityResult compares against it to tell a camera
     * photo from gallery and crop results.
     */
    private static final int REQUEST_CAMERA = 23333;
    private GridView mGv_popup;
    private View popView;
    private PopupWindow popupWindow;
    /**
     * Loaded once in init from preferences, then changed in place by both callbacks before being
     * saved again.
     */
    private User user;
    /**
     * Set by takePicture before the camera starts, because the photo is written to this file;
     * onActivityResult crops from here, not from the result Intent.
     */
    private Uri tempPhotoUri;
    /**
     * Captured when done is clicked and read later by updateHandler, so the saved name is the one
     * that was sent.
     */
    private String userName;
    @Override
    protected int getLayout() {
        return R.layout.activity_editinfo;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        user = PreferencesUtils.getInstance().getUser();
        // Converts 96 dp to pixels for the current screen density; the avatar is resized to a
        // square of that size.
        int mDefaultBackdropWidth = DensityUtils.dp2px(96.0F);
        // Skips loading when the stored image is null or empty, leaving the view's default
        // content.
        if (user.getUserImage() != null && !user.getUserImage().equals("")) {
            Picasso.with(this).load(user.getUserImage())
                    .resize(mDefaultBackdropWidth, mDefaultBackdropWidth)
                    .into(mIvAvatar);
        }

        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the two fields as plain text; on a mismatch it shows a toast and sends
                // nothing. Two empty fields count as matching.
                if (!mEtPasswordInput.getText().toString().equals(mEtPasswordConfirm.getText().toString())) {
                    Toast.makeText(EditInfoActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                // Kept in a field because saveUserAndOpenMoreInfo runs only after the request
                // returns.
                userName = mEtNameInput.getText().toString();
                params.put("password", mEtPasswordInput.getText().toString());
                params.put("uid", user.getId());
                params.put("userName", mEtNameInput.getText().toString());
                // The reply from this request is delivered to updateHandler.
                HttpRequest.request(1, updateHandler,
                        "http://203.0.113.10:9090/service/app//registerUserInfo", params,
                        JsonParser.getJavaType(String.class));
            }
        });


        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the adapter and item listener on every tap, then shows the popup at the
                // bottom of mLlPopParent.
                setPhotoAdapter();
                popupWindow.showAtLocation(mLlPopParent, Gravity.BOTTOM, 0, 0);
            }
        });

        // Creates popupWindow and mGv_popup, which the avatar listener uses; that listener can
        // only fire after init returns.
        initPopWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dismisses the photo popup for every returned result, including crop results and
        // cancellations.
        popupWindow.dismiss();
        if (resultCode == RESULT_OK) {
            // 9162: picture picked from the gallery
            if (requestCode == 9162) {
                beginCrop(data.getData());
            } else if (requestCode == REQUEST_CAMERA) {
                // The camera result is cropped from the file URI that takePicture saved.
                beginCrop(tempPhotoUri);
            }
        }
        // 6709: result of the crop screen
        if (requestCode == 6709) {
            handleCrop(resultCode, data);
        }

    }

    private void initPopWindow() {
        popView = getLayoutInflater().inflate(R.layout.popup_window, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popWindow_animation);

        mGv_popup = (GridView) popView.findViewById(R.id.mGv_popup);
    }

    private void setPhotoAdapter() {
        String[] strings = new String[]{
                getString(R.string.label_edit_info_take_photo),
                getString(R.string.label_edit_info_pick_photo)
        };
        // Position 0 is take photo and position 1 is pick photo, matching the switch in the item
        // listener.
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.mgv_popup_textview, strings);
        mGv_popup.setAdapter(adapter);

        mGv_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        takePicture();
                        break;
                    case 1:
                        choosePicture();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // Opens the camera and lets it write the photo to a temporary file
    private void takePicture() {
        // Deleting any old lastPhoto.jpg first gives the camera a fresh file at a fixed path, so
        // each photo replaces the last one.
        File file = new File(FileUtil.getAppDirectory(), "lastPhoto.jpg");
        if (file.exists()) {
            file.delete();
        }
        tempPhotoUri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void choosePicture() {
        Crop.pickImage(this);
    }

    private void beginCrop(Uri source) {
        // The crop output also goes to a fixed cache file, which handleCrop opens again by the
        // same name; deleting it first clears the previous crop.
        File file = new File(getCacheDir(), "cropped");
        if (file.exists()) {
            file.delete();
        }
        Uri destination = Uri.fromFile(file);
        // A large photo comes out as a square of at most 640x640 pixels, and the result returns
        // with the crop request code.
        Crop.of(source, destination)
                .asSquare()
                .withMaxSize(640, 640)
                .start(this);
    }

    /**
     * Request maps kept across uploads; each upload overwrites the same keys, img and uid.
     */
    HashMap<String, String> params = new HashMap<>();
    HashMap<String, String> files = new HashMap<>();

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            File file = new File(getCacheDir(), "cropped");
            // Posts the cropped file under the img key together with the user id; the reply goes
            // to handler.
            files.put("img", file.getAbsolutePath());
            params.put("uid", String.valueOf(user.getId()));
            HttpClient.getInstance().uploadFile("http://203.0.113.10:9090/service/app/uploadUserImage", params, files, handler);
        } else if (resultCode == 404) {
            // 404: the crop screen reported an error
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback for the avatar upload. handleResponse, which gets raw JSON, and success, which gets
     * the URL directly, both lead to showUploadedAvatar.
     */
    ResponseCallback<String> handler = new ResponseCallback<String>() {

        @Override
        public void handleResponse(String json, JavaType javaType) {
            ObjectNode node = (ObjectNode) JsonParser.parseValue(json, JsonParser.getJavaType(ObjectNode.class));
            // Only a JSON object whose code field reads "200" counts as success; anything else,
            // including unparsable JSON, goes to fail.
            if (node == null || !"200".equals(node.get("code").asText())) {
                fail(400, "");
                return;
            }
            // On success the content field holds the new image URL.
            final String avatarUrl = node.get("content").asText();
            showUploadedAvatar(avatarUrl);
        }

        @Override
        public void fail(int errCode, String msg) {
            // Posts the toast to the UI thread, whichever thread calls fail.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("network", "fail");
                    Toast.makeText(EditInfoActivity.this, "falied", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void success(String avatar) {
            showUploadedAvatar(avatar);
        }

        public void showUploadedAvatar(final String avatarUrl) {
            // The view and preference updates run on the UI thread; avatarUrl is final so the
            // Runnable can capture it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("network", "success");
                    Toast.makeText(EditInfoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    int mDefaultBackdropWidth = DensityUtils.dp2px(96.0F);
                    Picasso.with(EditInfoActivity.this).load(avatarUrl)
                            .placeholder(R.drawable.placeholder_img)
                            .resize(mDefaultBackdropWidth, mDefaultBackdropWidth)
                            .into(mIvAvatar);
                    // Storing the URL on the user and saving it lets init show the new avatar the
                    // next time this screen opens.
                    user.setUserImage(avatarUrl);
                    PreferencesUtils.getInstance().setUser(user);
                }
            });
        }
    };

    /**
     * Callback for the name and password update; a "200" code or a direct success call both save
     * the user and open MoreInfoActivity.
     */
    ResponseCallback<String> updateHandler = new ResponseCallback<String>() {

        @Override
        public void handleResponse(String json, JavaType javaType) {
            ObjectNode node = (ObjectNode) JsonParser.parseValue(json, JsonParser.getJavaType(ObjectNode.class));
            if (node == null || !"200".equals(node.get("code").asText())) {
                fail(400, "");
                return;
            }
            // saveUserAndOpenMoreInfo reads the name from the userName field, not from its
            // argument.
            saveUserAndOpenMoreInfo(userName);
        }

        @Override
        public void fail(int errCode, String msg) {
            Toast.makeText(EditInfoActivity.this, "fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void success(String s) {
            saveUserAndOpenMoreInfo(s);
        }

        public void saveUserAndOpenMoreInfo(String response) {
            // Only the name is written to the stored user; the password sent to the server is not
            // kept locally.
            user.setUserName(EditInfoActivity.this.userName);
            MainApplication.log("===user===" + user.toString());
            PreferencesUtils.getInstance().setUser(user);

            Intent intent = new Intent();
            // This screen stays on the back stack under MoreInfoActivity, since finish is not
            // called here.
            intent.setClass(EditInfoActivity.this, MoreInfoActivity.class);
            startActivity(intent);
        }
    };

}
