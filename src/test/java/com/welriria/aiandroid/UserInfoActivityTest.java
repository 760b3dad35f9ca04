package com.welriria.aiandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.welriria.aiandroid.activity.CarInfoActivity;
import com.welriria.aiandroid.activity.CarPickActivity;
import com.welriria.aiandroid.activity.EditInfoActivity;
import com.welriria.aiandroid.activity.TagActivity;
import com.welriria.aiandroid.activity.UserInfoActivity;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.FileUtil;
import com.welriria.aiandroid.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

import standin.StandInServer;

/** The profile page (and the first-time profile's avatar): each change reaches the server and the screen. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so every test sees a server holding only its own
     * signed-in user.
     */
    private StandInServer server;
    /**
     * The user returned by Jobs.signIn. Its id is the key for every server.user lookup in stored
     * and in the tag check.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        user = Jobs.signIn(server, "13800000003");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Jobs.freshPrefs is also how the name test reads preferences as the app would after a
        // restart.
        Jobs.freshPrefs();
    }

    /** Taps the button of the bottom sheet (or popup) now shown that reads this text. */
    private static void tapInSheet(String text) {
        // Takes the application's latest popup window, finds the button by its text and clicks it.
        // Jobs.idle then lets the work that click posted run before the test goes on.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Jobs.find(sheet, text).performClick();
        Jobs.idle();
    }

    /** The crop screen the activity asked for, answered as it answers: the cropped picture written where asked. */
    private static byte[] cropDone(Activity screen, Uri source) throws Exception {
        // getNextStartedActivityForResult takes the entry off the queue. Each started activity can
        // therefore be answered only once.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(source, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Any picture would do. A 64x64 red bitmap saved as JPEG at quality 90 is written to the
        // path the crop intent named.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        // The file is read back rather than the bitmap reused. The JPEG encoder's exact output is
        // what the upload must match byte for byte.
        return Files.readAllBytes(new File(output.getPath()).toPath());
    }

    private String stored(String field) {
        // An absent field gives Jackson's MissingNode, whose text is empty. A JSON null would read
        // as "null" through asText, so it is mapped to "" here.
        com.fasterxml.jackson.databind.JsonNode value = server.user(user.getId()).path(field);
        return value.isNull() ? "" : value.asText();
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploadedAndKept() throws Exception {
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.findViewById(R.id.mRl_user_avatar).performClick();
        tapInSheet("选照片");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        // The URI is never opened. cropDone only checks that the crop intent carries it as its
        // data.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        byte[] sent = cropDone(screen, picked);
        // The upload and the record update finish asynchronously. The test therefore waits for a
        // non-empty userImage before comparing uploaded bytes.
        Jobs.await(() -> !stored("userImage").isEmpty());
        String url = stored("userImage");
        assertArrayEquals(sent, server.upload(url));
        Jobs.await(() -> url.equals(PreferencesUtils.getInstance().getUser().getUserImage()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server's request log shows a GET of the new URL once the page loads the picture.
        Jobs.await(() -> server.requests().contains("GET " + url)); // the page shows it
    }

    @Test
    public void nameGenderCarAndTagsReachTheServerAndTheScreen() throws Exception {
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        screen.findViewById(R.id.mRl_user_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("小李");
        dialog.findViewById(R.id.sure).performClick();
        // The label changes as soon as the dialog is confirmed, but the server write is
        // asynchronous, so only the stored value is awaited.
        assertEquals("小李", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        Jobs.await(() -> "小李".equals(stored("userName")));

        screen.findViewById(R.id.mRl_user_gender).performClick();
        tapInSheet("女");
        assertEquals("女", ((TextView) screen.findViewById(R.id.gender)).getText().toString());
        Jobs.await(() -> "女".equals(stored("userGender")));

        screen.findViewById(R.id.mRl_user_car).performClick();
        ShadowActivity.IntentForResult car = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CarPickActivity.class.getName(), car.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(car.intent, Activity.RESULT_OK, new Intent().putExtra("car", "雅阁"));
        assertEquals("雅阁", ((TextView) screen.findViewById(R.id.car_type1)).getText().toString());
        Jobs.await(() -> "雅阁".equals(stored("userCarType")));

        screen.findViewById(R.id.mRl_user_tags).performClick();
        ShadowActivity.IntentForResult tags = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TagActivity.class.getName(), tags.intent.getComponent().getClassName());
        HashMap<String, String> chosen = new HashMap<>();
        chosen.put("身份", "上班族");
        chosen.put("爱好", "自驾游");
        // The tag screen's result is delivered with result code 1, not RESULT_OK (-1). The chosen
        // tags travel as a serializable HashMap extra.
        shadowOf(screen).receiveResult(tags.intent, 1, new Intent().putExtra("tags", chosen));
        Jobs.await(() -> server.user(user.getId()).path("userTags").size() == 2);
        String sentTags = server.user(user.getId()).path("userTags").toString();
        // HashMap order is not fixed, so each quoted value is looked for in the JSON text rather
        // than compared to one fixed string.
        assertTrue(sentTags, sentTags.contains("\"上班族\"") && sentTags.contains("\"自驾游\""));

        Jobs.freshPrefs(); // what the app reads after a restart
        User kept = PreferencesUtils.getInstance().getUser();
        assertEquals("小李", kept.getUserName());
        assertEquals("女", kept.getUserGender());
        assertEquals("雅阁", kept.getUserCarType());
        assertEquals(2, kept.getUserTags().size());
        assertTrue(kept.getUserTags().contains("上班族") && kept.getUserTags().contains("自驾游"));

        screen.findViewById(R.id.rl_car_info).performClick();
        // The car-info row uses a plain start, so it is read with getNextStartedActivity rather
        // than the for-result queue.
        assertEquals(CarInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The device's media provider as far as a camera intent meets it: Android hands a file:// photo
     * output to it to be scanned into a content:// one before the camera is started.
     */
    public static class MediaScan extends DeviceProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable("uri", Uri.parse("content://media/external/images/media/1"));
            return out;
        }
    }

    @Test
    public void theFirstProfilesCameraPhotoIsCroppedAndUploaded() throws Exception {
        // Registered under the "media" authority so that content calls to that authority reach
        // MediaScan.
        Robolectric.setupContentProvider(MediaScan.class, "media");
        EditInfoActivity screen = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        screen.findViewById(R.id.avatar).performClick();
        GridView choices = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.mGv_popup);
        assertEquals(screen.getString(R.string.label_edit_info_take_photo), choices.getAdapter().getItem(0));
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera answers with no data intent. The crop source is therefore the lastPhoto.jpg
        // file in the app directory that the activity itself named.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        byte[] sent = cropDone(screen, Uri.fromFile(new File(FileUtil.getAppDirectory(), "lastPhoto.jpg")));
        Jobs.await(() -> !stored("userImage").isEmpty());
        assertArrayEquals(sent, server.upload(stored("userImage")));
        Jobs.await(() -> stored("userImage").equals(PreferencesUtils.getInstance().getUser().getUserImage()));
        // The first-time profile confirms with 上传成功, where the profile page shows 修改成功.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }
}
