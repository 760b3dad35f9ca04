/*
 * Tests three phone flows against StandInRun's server: sign-up, password reset and a wrong SMS
 * code. Each flow passes through verify(), which enters the phone number, asks for a code, reads
 * the code the SMS SDK recorded and submits it. The screens are chained with Screens.open, which
 * builds the activity the previous screen started. Async steps are awaited before the following
 * screen is read. The assertions compare the server's stored user record, and on sign-up also the
 * user kept in PreferencesUtils, with what was entered.
 */
package com.welriria.aiandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;

import cn.smssdk.SMSSDK;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welriria.aiandroid.Jobs;
import com.welriria.aiandroid.StandInRun;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.model.User;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.SelectTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    @Rule
    public final StandInRun standIn = new StandInRun();

    /** Phone entry, SMS code, then the verify screen's answer; the screen that follows is returned. */
    private VerifyActivity verify(SignUpActivity signUp, String phone) throws Exception {
        ((EditText) signUp.findViewById(R.id.et_phone)).setText(phone);
        // Asking for a code is expected to finish the sign-up screen and start VerifyActivity.
        signUp.findViewById(R.id.tv_get_code).performClick();
        assertTrue(signUp.isFinishing());
        VerifyActivity verify = Screens.open(signUp, VerifyActivity.class);
        // Reads back the code sent for this country code and phone; null would mean no code was
        // sent.
        String code = SMSSDK.sentCode("+86", phone);
        assertNotNull(code);
        ((EditText) verify.findViewById(R.id.code_input)).setText(code);
        verify.findViewById(R.id.tv_verify).performClick();
        // Returns the verify screen itself; each caller decides what it must have started next.
        return verify;
    }

    @Test
    public void phoneSignUpRegistersFillsTheProfileAndGoesHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_sign_in).performClick();
        SignUpActivity signUp = Screens.open(login, SignUpActivity.class);
        assertEquals("signUp", signUp.getIntent().getStringExtra("action"));

        final VerifyActivity verify = verify(signUp, "13800001111");
        // Registration finishes asynchronously. Peeking leaves the started intent in place so
        // Screens.open can still consume it.
        Jobs.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        EditInfoActivity edit = Screens.open(verify, EditInfoActivity.class);
        // The server's new id must equal the one stored locally, so the signed-up user is kept on
        // the device.
        long id = standIn.server.userByPhone("13800001111").get("id").asLong();
        assertEquals(id, PreferencesUtils.getInstance().getUser().getId());

        ((EditText) edit.findViewById(R.id.mEt_name_input)).setText("老王");
        ((EditText) edit.findViewById(R.id.mEt_password_input)).setText("secret1");
        ((EditText) edit.findViewById(R.id.mEt_password_confirm)).setText("secret2");
        edit.findViewById(R.id.tv_done).performClick();
        // Mismatched passwords only raise a toast, and the test then retries with a matching
        // confirmation.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.mEt_password_confirm)).setText("secret1");
        edit.findViewById(R.id.tv_done).performClick();
        Jobs.await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        final MoreInfoActivity more = Screens.open(edit, MoreInfoActivity.class);

        final ViewPager pager = (ViewPager) more.findViewById(R.id.mVp_tag_picker);
        // The tag pager gets its adapter only after the tags load.
        Jobs.await(() -> pager.getAdapter() != null);
        more.findViewById(R.id.female_rb).performClick();
        Screens.layout(pager);
        GridView grid = (GridView) pager.getChildAt(0);
        // Screens.row lays the grid out first; before that the grid has no child row to click.
        SelectTextView tag = (SelectTextView) Screens.row(grid, 0);
        grid.performItemClick(tag, 0, 0);
        more.findViewById(R.id.done).performClick();
        Jobs.await(() -> shadowOf(more).peekNextStartedActivity() != null);
        Screens.started(more, HomeActivity.class);

        ObjectNode stored = standIn.server.userByPhone("13800001111");
        assertEquals("老王", stored.get("userName").asText());
        assertEquals("secret1", stored.get("password").asText());
        // 女 is the gender sent after the female button was chosen.
        assertEquals("女", stored.get("userGender").asText());
        User user = PreferencesUtils.getInstance().getUser();
        assertEquals(id, user.getId());
        assertTrue(user.getUserTags().contains(tag.getText().toString()));
        assertTrue(stored.get("userTags").toString().contains(tag.getText().toString()));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSmsCheck() throws Exception {
        // The phone must already exist on the server for the reset flow to have an account.
        standIn.server.registerPhone("13900002222");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.tv_find_password).performClick();

        final VerifyActivity verify = verify(signUp, "13900002222");
        // Verification's next screen is posted to the main looper, so running its pending tasks is
        // enough before opening it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FindPasswordActivity reset = Screens.open(verify, FindPasswordActivity.class);
        assertEquals("13900002222", reset.getIntent().getStringExtra("phone"));

        ((EditText) reset.findViewById(R.id.mEt_findpassword_password)).setText("newpass");
        ((EditText) reset.findViewById(R.id.mEt_findpassword_confirmpassword)).setText("newpass");
        reset.findViewById(R.id.findpassword_button).performClick();
        // The reset is sent asynchronously, so the test waits until the server's record has a
        // password.
        Jobs.await(() -> standIn.server.userByPhone("13900002222").has("password"));
        assertEquals("newpass", standIn.server.userByPhone("13900002222").get("password").asText());
        Jobs.await(() -> "找回密码成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // home after a second
        Screens.started(reset, HomeActivity.class);
    }

    @Test
    public void aWrongCodeStaysOnTheVerifyScreen() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.et_phone)).setText("13700003333");
        signUp.findViewById(R.id.tv_get_code).performClick();
        VerifyActivity verify = Screens.open(signUp, VerifyActivity.class);
        String code = SMSSDK.sentCode("+86", "13700003333");
        ((EditText) verify.findViewById(R.id.code_input)).setText(code.equals("0000") ? "1111" : "0000");
        verify.findViewById(R.id.tv_verify).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
        // A failed check starts no screen and creates no user on the server.
        assertEquals(null, standIn.server.userByPhone("13700003333"));
    }
}
