package com.dorlavan.adsdk.uikit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.dorlavan.adsdk.app_download.AppDownloader;
import com.dorlavan.adsdk.ui.BrowserView;
import com.dorlavan.adsdk.util.Logger;
import com.dorlavan.adsdk.util.StringUtils;

/**
 * Class WebBrowserController implements
 * ActivityController's LifeCycle in order to manage an InnerBrowser properly
 */
public class WebBrowserController extends ActivityController.ControllerCallback
        implements DownloadListener, BrowserView.PageListener {
    /**
     * Loaded once when the controller creates its browser view.
     */
    private String url;

    private Activity activity;

    private Listener listener;

    /**
     * The listener interface for receiving url loading events.
     */
    public interface Listener {
        /**
         * Invoked when url loading has done.
         */
        public void onPageReady();

        /**
         * Invoked when the browser activity is destroyed.
         */
        public void onPageClosed();
    }

    /**
     * Instantiates a new browser controller by url and callback.
     *
     * @param url      the url to be loaded
     * @param listener the listener for url loading events
     */
    public WebBrowserController(String url, Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    /* (non-Javadoc)
     * @see com.dorlavan.adsdk.uikit.ActivityController.ControllerCallback#onCreate(android.os.Bundle, android.app.Activity)
     */
    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {

        super.onCreate(savedInstanceState, activity);

        this.activity = activity;

        // The browser view reports page loads back through this controller as its PageListener.
        BrowserView innerBrowser = new BrowserView(activity, url, this);
        activity.setContentView(innerBrowser);
        WebView webview = innerBrowser.getWebView();
        // Downloads started from the page go to onDownloadStart instead of being handled by the
        // WebView.
        webview.setDownloadListener(this);
        webview.getSettings().setJavaScriptEnabled(true);

    }

    /* (non-Javadoc)
     * @see com.dorlavan.adsdk.uikit.ActivityController.ControllerCallback#onDestroy()
     */
    @Override
    public void onDestroy() {
        // The listener is told once and then cleared, so no later page event reaches it after the
        // activity is gone.
        if (listener != null)
            listener.onPageClosed();
        listener = null;
        activity = null;
        super.onDestroy();
    }

    /**
     * DownloadListener, start apk download.
     *
     * @see android.webkit.DownloadListener#onDownloadStart(java.lang.String, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentName, String contentType, long contentLength) {
        Logger.log("innerbrower executeThread to load url:" + url);
        // When no file name can be taken from the url, the download is saved as "unknown.apk".
        String fileName = StringUtils.getFileName(url).replaceFirst("\\.apk$", "");
        // Failures to start the download are only logged; the browser stays open.
        try {
            AppDownloader.getInstance().download(activity, url, !fileName.isEmpty() ? fileName : "unknown");
        } catch (Exception ex) {
            Logger.log("Webview loading exception with : ");
            Logger.logException(ex);
        }
    }

    /**
     * @see com.dorlavan.adsdk.ui.BrowserView.PageListener#onPageFinished2(java.lang.String, boolean)
     */
    @Override
    public void onPageFinished2(String url, boolean succeed) {
        // Failed page loads do not notify the listener.
        if (succeed && listener != null)
            listener.onPageReady();
    }

}
