/*
 * Runs the single-banner variant of the ad flow through a RequestTimer. trackImpression fetches by
 * placementId. parseResponse accepts the "data" object only if it has an image URL and a non-empty
 * adUrl, convert wraps it in a new AdItem, and requestItems downloads its image. onLoaded hands
 * the item to timer.deliver, marked ready when a local image path exists; deliver then stores it
 * and calls listener.onAdChanged. The same object is the AdDisplayHandler host and forwards state
 * reports to AdApi and the listener.
 */
package com.dorlavan.adsdk.flow;

import android.app.Activity;

import com.dorlavan.adsdk.protocol.AdApi;
import com.dorlavan.adsdk.model2.AdData;
import com.dorlavan.adsdk.model2.Identifiable;
import com.dorlavan.adsdk.model.AdItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class BannerFlow implements AdItem.Callback, AdDisplayHandler.Host, RequestTimer.Delegate
{

    public interface Listener
    {
        void onAdChanged(AdData entry, boolean ready);

        void reportEvent(String adId, int state);
    }

    public ArrayList<AdData> items = null;

    public Activity activity;
    public String   placementId;
    public Listener listener;
    public int width;
    public int height;

    /**
     * Reused only to validate raw response JSON in parseResponse; it is never delivered.
     */
    private AdItem       entry; // 唯一
    private RequestTimer   timer;          // 请求计量
    private AdDisplayHandler display;         // 广告显示

    public BannerFlow()
    {
        this.entry   = new AdItem(null); // 唯一
        this.timer   = new RequestTimer(this);
        this.display = new AdDisplayHandler(this);
    }

    public void setSize(int width, int height)
    {
        this.width  = width;
        this.height = height;
    }

    public void start()
    {
        this.timer.start();
    }

    public void stop()
    {

    }

    public void showAd(Identifiable item, boolean noAlert)
    {
        this.display.show(item, noAlert);
    }

    public boolean hasItems()
    {
        // Becomes true after the first successful delivery and is not cleared by later failures.
        return this.items != null;
    }

    @Override
    public void trackImpression()
    {
        AdApi.fetchAd(placementId, this.timer);
    }

    @Override
    public Object parseResponse(JSONObject json)
    {
        JSONObject data = null;

        if (json != null)
        {
            data =  json.optJSONObject("data");
            if (data != null)
            {
                this.entry.json = data; // 基本检测
                AdData.Described detail = this.entry.getDetail();
                // The detail is the item itself: getSummary reads "adImgUrl" and isValid checks
                // "adUrl". For example, data with an empty "adImgUrl" returns null and sends the
                // timer into retry.
                if (detail.getSummary().isEmpty() || !this.entry.isValid())
                {
                    data = null;
                }
            }
        }

        return data;
    }

    private boolean hasLink(AdData entry)
    {
        AdData.Described detail = entry.getDetail();
        // getLink returns the local path that fetchImage stores, so this is true only once the
        // downloader has reported a non-empty path.
        return !detail.getLink().isEmpty();
    }

    @Override
    public Object convert(Object json)
    {
        return new AdItem((JSONObject)json);
    }

    @Override
    public void requestItems(Object entry)
    {
        AdItem item   = (AdItem)entry;
        // Reset so onLoaded can count image callbacks from zero.
        item.shownFlag = 0;
        item.fetchImage(1, "Banner", this, null);

    }

    @Override
    public void deliver(Object entry, boolean ready)
    {
        if (ready)
        {
            items = new ArrayList<>();
            items.add((AdItem)entry);
        }

        // On failure, entry may be null when it comes from the timer's response path.
        listener.onAdChanged((AdItem)entry, ready);
    }

    @Override
    public long getRetryDelay(int count)
    {
        return 0;
    }

    @Override
    public void onLoaded(int tag, AdItem entry, Object userInfo)
    {
        // shownFlag counts image callbacks; after the reset in requestItems it is at least 1 here.
        entry.shownFlag ++;

        if (timer != null && entry.shownFlag >= 0)
        {
            // ready depends on whether a local image path was set; false makes the timer fetch the
            // image again, up to 3 times.
            timer.deliver(entry, hasLink(entry));
        }
    }

    @Override
    public Activity getActivity(AdDisplayHandler handler)
    {
        return activity;
    }

    @Override
    public void reportState(Identifiable item, int state)
    {
        if (item != null && item instanceof AdData)
        {
            reportAd((AdData)item, state);
        }
    }

    public void reportAd(AdData item, int state)
    {
        reportEvent(item.getDescription(), String.valueOf(item.getType()), item.getTitle(), state);
    }


    public void reportAll(ArrayList<AdData> items, int state)
    {
        // The raw cast lets the list be read as AdItems, so every element must actually be an
        // AdItem.
        for (AdItem item: (ArrayList<AdItem>)(ArrayList)items)
        {
            reportEvent(item.getDescription(), String.valueOf(item.getType()), item.getTitle(), state);
        }
    }

    public void reportEvent(String adId, String adTypeId, String title, int state)
    {
        AdApi.reportEvent(adId, adTypeId, title, state, null);

        listener.reportEvent(adId, state);
    }

    public void release()
    {
        if (timer != null)
        {
            timer.release();
        }
        if (display != null)
        {
            display.release();
        }
        // After release, onLoaded sees a null timer and stops early.
        activity = null;
        listener = null;
        timer = null;
        display = null;
    }
}
