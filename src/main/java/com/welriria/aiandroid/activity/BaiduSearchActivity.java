/*
 * Shows the page named by the "contentUrl" extra in a WebView with JavaScript enabled and offers a
 * share sheet from the toolbar's right button. Only navigation to that starting URL loads inside
 * the view; other links are handed to installed apps through ACTION_VIEW. The activity itself
 * listens to the three sheet buttons, and each builds a share carrying the page URL, the
 * "guildTitle" extra and a fixed image link.
 */
package com.welriria.aiandroid.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welriria.aiandroid.R;
import com.welriria.aiandroid.view.ActionSheet.CJAbstractBottomPushWIndow;
import com.welriria.aiandroid.view.ActionSheet.CJSharePopWindow;
import com.welriria.aiandroid.view.ActionSheet.CJWindowManager;
import com.welriria.aiandroid.view.CJToolBar;
import com.welriria.aiandroid.view.DensityUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class BaiduSearchActivity extends AppCompatActivity implements View.OnClickListener {
    WebView webView;
    String url;
    String title;
    CJToolBar toolBar;
    private static final String URL = "http://www.sharehost.example/share/share.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_search);

        webView = (WebView) findViewById(R.id.webview);


        webView.getSettings().setJavaScriptEnabled(true);
        // Passes custom-view requests on to the default behavior unchanged.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });

        // From API 17, where this setting exists, media may start playing without a user tap.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        toolBar = (CJToolBar) findViewById(R.id.toolbar);

        // Alpha 100 out of 255 gives a mostly see-through black bar over the page.
        toolBar.setBackgroundColor(Color.argb(100,0,0,0));

        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });

        final Intent intent = getIntent();

        url = intent.getStringExtra("contentUrl");

        title = intent.getStringExtra("guildTitle");

        if (url != null && !isWebUrl(url)) {
            finish();
            return;
        }

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            // Returning true in every case keeps the WebView from handling the navigation itself:
            // an exact match to the starting URL is loaded here, anything else goes to an external
            // viewer, and if none is installed the page simply stays.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals(BaiduSearchActivity.this.url)) {
                    view.loadUrl(url);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW,uri);
                    try {
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; stay on the current page.
                    }
                }
                return true;
            }
        });
    }
    /**
     * The scheme compare ignores case; a string with no scheme gives a null scheme and so false.
     */
    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void onLeftClick(){
        finish();
    }

    private void onRightClick(){
        showDialog();
    }

    private void showDialog(){
        CJSharePopWindow.showCJSharePopWindow(new CJSharePopWindow.CJSharePopWindowCallBack() {
            @Override
            public View getView(Context context, ViewGroup parent) {
                // Inflated straight into the sheet's parent, then given a 20dp top and 30dp bottom
                // margin; the cast expects LinearLayout params.
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_fenxiang,parent,true);
                LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)view.getLayoutParams();
                lp.bottomMargin = DensityUtils.dp2px(30);
                lp.topMargin = DensityUtils.dp2px(20);
                return view;
            }

            @Override
            public void setOnCickListener(CJAbstractBottomPushWIndow pw, View contentView) {
                contentView.findViewById(R.id.weixin).setOnClickListener(BaiduSearchActivity.this);
                contentView.findViewById(R.id.weixinshoucang).setOnClickListener(BaiduSearchActivity.this);
                contentView.findViewById(R.id.pengyouquan).setOnClickListener(BaiduSearchActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one share platform. getActionWithPlatform always returns a new
        // object, so the network-error toast shows only for an id matching none of the cases. The
        // sheet is dismissed afterwards either way.
        ShareAction shareAction = null;
        switch (v.getId()){
            case R.id.weixin:
                shareAction = onWeiXinShare();
                break;
            case R.id.pengyouquan:
                shareAction = onPengYouQuan();
                break;
            case R.id.weixinshoucang:
                shareAction = onWeiXinShouCangShare();
                break;
        }
        if (shareAction!=null) {
            shareAction.share();
        } else {
            Toast.makeText(BaiduSearchActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }

        CJWindowManager.dismissPopWindow();
    }
    private ShareAction onWeiXinShare(){
        return getActionWithPlatform(SHARE_MEDIA.WEIXIN);
    }

    private ShareAction onWeiXinShouCangShare(){
        return getActionWithPlatform(SHARE_MEDIA.WEIXIN_FAVORITE);
    }

    private ShareAction onPengYouQuan(){
        return getActionWithPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private ShareAction getActionWithPlatform(SHARE_MEDIA platform){
        // The same title is both text and headline, the fixed URL image is the picture, and the
        // page URL opened here is the link.
        return new ShareAction(BaiduSearchActivity.this)
                .setPlatform(platform)
                .withText(title)
                .withTitle(title)
                .withMedia(new UMImage(BaiduSearchActivity.this,URL))
                .withTargetUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's own work together with the activity.
        webView.onPause();

    }

}
