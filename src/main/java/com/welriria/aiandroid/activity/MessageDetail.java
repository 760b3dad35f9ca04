/*
 * Loads the page whose URL arrives in the "contentUrl" extra into a WebView under a toolbar whose
 * left button closes the screen.
 */
package com.welriria.aiandroid.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.CJToolBar;

/**
 * 消息详情页面
 */
public class MessageDetail extends AppCompatActivity {

    private CJToolBar cjToolBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        cjToolBar = (CJToolBar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.m_webview);
        cjToolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // MessageCenterActivity sets this extra for server items of type "1".
        String url = getIntent().getStringExtra("contentUrl");
        webView.loadUrl(url);

    }
}
