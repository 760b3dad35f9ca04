/*
 * Ad record backed by a JSON object. Each getter maps an interface member to a JSON key: getId
 * reads "adUrl", getSummary reads "adImgUrl" and getDescription reads "id". fetchImage downloads
 * the image URL, stores the local path that getLink returns, and then calls the Callback. Because
 * JsonModel marks json transient, custom serialization writes localPath, the JSON text and
 * shownFlag, and reads them back in the same order.
 */
package com.dorlavan.adsdk.model;

import com.dorlavan.adsdk.model2.AdData;
import com.dorlavan.adsdk.model2.Campaign;
import com.dorlavan.adsdk.model2.Creative;
import com.dorlavan.adsdk.util.ImageDownloader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem extends JsonModel implements AdData.AdRecord, Campaign, Creative, Serializable {

    private static final long serialVersionUID = -5526493016453821449L;

    public interface Callback {
        void onLoaded(int tag, AdItem entry, Object userInfo);
    }

    /**
     * Empty until the fetchImage callback sets it; getLink and isUsable depend on it.
     */
    public String localPath = "";
    /**
     * Scratch value for callers: AdRequestManager stores a 1/0 keep mark here and BannerFlow
     * counts image callbacks.
     */
    public int   shownFlag  = 0;

    public AdItem(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getSummary() {
        return getString("adImgUrl");
    }

    @Override
    public String getName() {
        return getString("adTitle");
    }

    @Override
    public long getExpireTime() {
        return getLong("adTime");
    }

    public long getStartTime() {
        return getLong("startTime");
    }

    public long getEndTime() {
        return getLong("endTime");
    }

    @Override
    public String getId() {
        return getString("adUrl");
    }

    @Override
    public int getStatus() {
        return 2;
    }

    @Override
    public String getDescription() {
        return getString("id");
    }

    @Override
    public String getTitle() {
        return getString("adTypeId");
    }

    @Override
    public int getType() {
        return getInt("adType");
    }

    public String getAdId()
    {
        return getString("id");
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean isClosable() {
        return getBoolean("isshowskip");
    }

    public int getImageHeight() {
        return getInt("adImgH");
    }

    public int getImageWidth() {
        return getInt("adImgW");
    }

    @Override
    public String getLink() {
        return localPath;
    }

    @Override
    public AdData.Described getDetail() {
        return this;
    }

    @Override
    public AdData.Named getExtra() {
        return this;
    }

    public void fetchImage(final int tag, String prefix, final Callback callback, final Object extra) {
        String url = getSummary();
        // The callback runs whatever the download outcome, and the path is stored even when error
        // is non-null.
        ImageDownloader.getInstance().downloadWithKey(url, prefix, new ImageDownloader.ImageCallback() {
            @Override
            public void onResult(Error error, String url, String path) {
                AdItem.this.localPath = path;
                callback.onLoaded(tag, AdItem.this, extra);
            }
        });
    }

    @Override
    public boolean isValid() {
        // Requires json to be set, because getString reads it directly.
        return !getId().isEmpty();
    }

    /**
     * A cached item can be shown again: it has its JSON, a click URL and a downloaded image.
     */
    public boolean isUsable() {
        return hasJson() && isValid() && !getLink().isEmpty();
    }

    /**
     * The write order must match readObject: localPath, then the JSON text, then shownFlag.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeUTF(localPath);
        out.writeUTF(json.toString());
        out.writeInt(shownFlag);
    }

    private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException,JSONException {
        localPath = in.readUTF();
        String text = in.readUTF();
        // Rebuilds the transient json field; text that is not valid JSON throws JSONException.
        json = new JSONObject(text);
        shownFlag = in.readInt();
    }
}
