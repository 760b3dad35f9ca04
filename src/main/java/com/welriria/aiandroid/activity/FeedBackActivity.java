/*
 * Sends free-text feedback from the stored user to the server and closes the screen one second
 * after a success reply. The send button URL-encodes the text and posts it with the user id. The
 * callback reads the code field of the JSON reply and shows a success or failure toast.
 * delayHandler carries out the delayed finish, and onDestroy clears it so a pending message cannot
 * finish a destroyed screen.
 */
package com.welriria.aiandroid.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.fanjie.com.cjvolley.RequestManager;
import cn.fanjie.com.cjvolley.RequestCallback;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.util.PreferencesUtils;
import com.welriria.aiandroid.view.CJToolBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {

    Button sendButton;
    EditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        sendButton = (Button) findViewById(R.id.sendFeedBack);
        editText = (EditText) findViewById(R.id.feedBackContent);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedBackContent();
            }
        });

        CJToolBar cjToolBar = (CJToolBar) findViewById(R.id.feed_back_toolbar);
        cjToolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled by returning true; only the home item finishes
        // the screen.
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

    private void sendFeedBackContent() {
        String content = editText.getText().toString();
        // Appending an empty string turns the numeric id into text for the request.
        String userId = PreferencesUtils.getInstance().getUser().getId() + "";
        HashMap<String, Object> param = new HashMap<String, Object>();
        try {
            // UTF-8 encoding turns a space into + and non-ASCII characters into %XX escapes; if
            // encoding fails, the raw text is sent.
            String endcodeContent = URLEncoder.encode(content, "UTF-8");
            content = endcodeContent;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        param.put("content", content);
        param.put("uid", userId);
        RequestManager.getInstance().request(0, "http://203.0.113.10:9090/service/app/feedback", param, new RequestCallback() {
            @Override
            protected void onSuccess(Object result) {
                 // The reply arrives as an Object and is cast to JSONObject before the code is
                 // checked.
                 handleResult((JSONObject) result);
            }

            protected void handleResult(JSONObject jsonObj) {
                try {
                   // getInt throws JSONException when code is missing or not numeric; that is only
                   // printed, so no toast appears.
                   int code = jsonObj.getInt("code");
                   if (code == 200) {
                       Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_LONG).show();
                       // delayHandler is null after onDestroy, so this check stops a late reply
                       // from using it.
                       if (delayHandler != null) {
                           // A new Message has what 0, which is the value onDestroy removes.
                           delayHandler.sendMessageDelayed(new Message(), 1000);
                       }
                   } else {
                       Toast.makeText(FeedBackActivity.this, "反馈失败", Toast.LENGTH_LONG).show();
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(Exception error) {
                 Toast.makeText(FeedBackActivity.this, "反馈失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed finish before the handler reference is cleared.
        delayHandler.removeMessages(0);
        delayHandler = null;
    }
}
