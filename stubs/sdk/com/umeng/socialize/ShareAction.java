// Stand-in for Umeng share's ShareAction: sharing goes to an outside service, so share() only keeps
// the share (platform, text, title, image, target URL) and its callback, to which no outcome comes;
// a test or run reads them through shared().
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.c_2;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private static final List<ShareAction> shares = new ArrayList<>();

    private SHARE_MEDIA platform;
    private String text;
    private String title;
    private UMImage media;
    private String targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        c_2.c = activity.getApplicationContext();
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        synchronized (shares) {
            shares.add(this);
        }
    }

    /** Own call: every share made so far, oldest first. */
    public static List<ShareAction> shared() {
        synchronized (shares) {
            return new ArrayList<>(shares);
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public UMImage getMedia() {
        return media;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
