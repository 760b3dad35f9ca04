/*
 * Runs a multi-ad request for one ad type through a RequestTimer. The timer calls trackImpression
 * to fetch ads by type. parseResponse filters the "data" entries through listener.shouldKeep,
 * convert wraps them in AdItems, and requestItems downloads each image. onLoaded waits for every
 * image in a batch, filters again and passes the result to timer.deliver, which calls back into
 * deliver here and on to the listener. The same object is the AdDisplayHandler host. activity,
 * type and listener must be set before startRequest; release stops the timer and clears them.
 */
package com.dorlavan.adsdk.flow;

import android.app.Activity;

import com.dorlavan.adsdk.protocol.AdApi;
import com.dorlavan.adsdk.model2.Identifiable;
import com.dorlavan.adsdk.model.AdItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRequestManager implements AdItem.Callback, AdDisplayHandler.Host, RequestTimer.Delegate
{

    /**
     * These type codes choose the image key prefix in requestItems.
     */
    public static final int BANNER       = 3;
    public static final int INTERSTITIAL = 2;
    public static final int SPLASH       = 1;

    public interface AdFlowListener
    {

        boolean shouldKeep(AdItem entry, boolean hasImage);

        void onItemsReady(ArrayList<AdItem> items, boolean ready);

        void reportEvent(String adId, int state);

        int    FLAG_VALUE_2 = 2;
        int    FLAG_VALUE_3 = 3;
        int    FLAG_VALUE_4 = 4;
        int    FLAG_VALUE_8 = 8;
    }

    /**
     * Holds only the most recent batch delivered with ready set; a failed delivery keeps the
     * previous list.
     */
    public ArrayList<AdItem> items     = null;

    public Activity                     activity;
    public int                          type;
    public String                       placementId;
    public AdFlowListener               listener;          // 进度监听

    private RequestTimer   timer;          // 请求计量
    private AdDisplayHandler display;         // 广告显示

    /**
     * One reusable AdItem whose json is swapped for each candidate in parseResponse, so shouldKeep
     * can inspect raw entries without building a new item each time.
     */
    private AdItem      probeItem; // 判断用广告待选项

    public AdRequestManager()
    {
        this.items = null;
        this.timer = new RequestTimer(this);
        this.display = new AdDisplayHandler(this);
        this.probeItem = new AdItem(null);
    }

    public void startRequest()
    {
        timer.start();
    }

    public void scheduleRefresh(long seconds)
    {
        if (seconds > 0 && timer != null)
        {
            // Converts seconds to milliseconds, e.g. 30 becomes 30000; zero or negative values are
            // ignored.
            timer.scheduleRefresh(1000 * seconds);
        }
    }

    public boolean hasItems()
    {
        return this.items != null && this.items.size() > 0;
    }

    @Override
    public Activity getActivity(AdDisplayHandler handler)
    {
        return activity;
    }

    public void showAd(Identifiable entry, boolean noConfirm)
    {
        display.show(entry, noConfirm);
    }

    @Override
    public void reportState(Identifiable entry, int state)
    {
        // The cast assumes that every entry passed to showAd is an AdItem.
        reportState((AdItem)entry, state);
    }

    @Override
    public void onLoaded(int tag, AdItem entry, Object userInfo)
    {
        AdBatch batch = (AdBatch)userInfo;
        // One AdBatch is shared by all items of a request, so index counts finished image
        // callbacks; the batch is evaluated only once the last one arrives.
        batch.index ++;
        if (batch.index >= batch.items.size() && listener != null)
        {
            if (timer != null)
            { // 选择可用

                int index;

                int keepCnt = 0;
                ArrayList<AdItem> subItems = batch.items;
                for (index = 0; index < subItems.size(); index++)
                {
                    AdItem item = subItems.get(index);
                    // shownFlag is reused here as a 1/0 keep mark, now with hasImage true because
                    // the images have finished.
                    item.shownFlag = listener.shouldKeep(item, true) ? 1 : 0;
                    keepCnt += item.shownFlag;
                }

                // Items are pruned only when some but not all were kept. For example, 3 items with
                // 2 kept leaves 2 items delivered as ready; with 0 kept, all 3 are delivered as
                // not ready.
                if (keepCnt > 0 && keepCnt < subItems.size())
                {
                    index = 0;
                    while (index < subItems.size())
                    {
                        AdItem item = subItems.get(index);
                        if (item.shownFlag <= 0)
                        {
                            subItems.remove(index);
                        }
                        else
                        {
                            index++;
                        }
                    }
                }

                // Delivering through the timer lets it retry the image fetch when nothing was
                // kept.
                timer.deliver(subItems, keepCnt > 0);
            }
        }
    }

    @Override
    public void trackImpression()
    {
        // The timer is the JSON callback, so the response comes back through its onResult and then
        // into parseResponse.
        AdApi.fetchAdByType(type, timer);
    }

    @Override
    public Object parseResponse(JSONObject json)
    {

        JSONArray dict = null;

        if (json != null)
        {
            // "data" may be an array or a single object; a single object is wrapped in a
            // one-element array.
            Object data = json.opt("data");

            JSONArray objects = null;
            if (JSONArray.class.isInstance(data))
            {
                objects = (JSONArray)data;
            }
            else if (data != null && !JSONObject.NULL.equals(data))
            {
                objects = new JSONArray();
                objects.put(data);
            }

            if (objects != null && objects.length() > 0)
            {
                JSONArray others = new JSONArray();

                for (int i = 0; i < objects.length(); i++)
                {
                    JSONObject object = objects.optJSONObject(i);
                    probeItem.json = object; // 基本检测

                    // hasImage is false here because this is a pre-check that runs before any
                    // image is downloaded.
                    if (listener.shouldKeep(probeItem, false))
                    {
                        others.put(object);
                    }
                }

                if (others.length() > 0)
                {
                    dict = others;
                }
            }
        }

        // Returns null when there is no JSON, no data, or nothing was kept; null tells the timer
        // to report failure and retry.
        return dict;
    }

    @Override
    public Object convert(Object dict)
    {
        // dict is the non-empty JSONArray that parseResponse returned.
        JSONArray list = (JSONArray)dict;
        ArrayList<Object> array = new ArrayList<>();
        for (int i = 0; i < list.length(); i++)
        {
            JSONObject object = list.optJSONObject(i);
            AdItem item = new AdItem(object);
            array.add(item);
        }
        return array;
    }

    @Override
    public void requestItems(Object entry)
    {
        // Types other than the three constants keep an empty prefix.
        String info_prefix = "";
        switch (type)
        {
            case BANNER:
                info_prefix = "Banner";
                break;
            case INTERSTITIAL:
                info_prefix = "Intersti";
                break;
            case SPLASH:
                info_prefix = "Splash";
                break;
        }

        ArrayList<AdItem> items = (ArrayList<AdItem>)entry;
        AdBatch batch = new AdBatch(items);

        for (AdItem item: items)
        {
            item.shownFlag = 0;
            item.fetchImage(1, info_prefix, this, batch);
        }
    }

    @Override
    public void deliver(Object entry, boolean ready)
    {
        if (ready)
        {
            // Items are replaced only on success, so a failure leaves the previous ads in place.
            this.items = (ArrayList<AdItem>)entry;
        }

        // On failure the listener gets the previous items, possibly null, with ready false.
        this.listener.onItemsReady(this.items, ready);
    }

    @Override
    public long getRetryDelay(int count)
    {
        // Types 0 and 6 wait 30 seconds before a retry; every other type returns 0, which retries
        // at once. count is not used.
        switch (type)
        {
            case 0:
            case 6:
                return 30000;
        }
        return 0;
    }

    public void reportState(AdItem item, int state)
    {
        // Through AdItem, the description is the "id" field, the type is "adType" and the title is
        // "adTypeId".
        reportEvent(item.getDescription(), String.valueOf(item.getType()), item.getTitle(), state);
    }

    public void reportAll(ArrayList<AdItem> items, int state)
    {
        for (AdItem item: items)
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
        // After release, late callbacks find timer and listener null, and onLoaded stops early.
        activity = null;
        listener = null;
        timer = null;
        display = null;
    }

    /**
     * Tracks one request's items and how many image callbacks have come back.
     */
    private static class AdBatch
    {

        public AdBatch(ArrayList<AdItem> items)
        {
            this.items = items;
        }

        public ArrayList<AdItem> items = null;

        public int               index = 0;
    }
}
