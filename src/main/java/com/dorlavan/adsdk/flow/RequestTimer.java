/*
 * Sequences one ad request cycle for a Delegate and retries failures, as the JSON callback of the
 * request. start calls advance, which calls delegate.trackImpression to send the request. onResult
 * either passes the parsed and converted entry to requestItems, or reports failure and schedules a
 * retry. When the items have loaded, the delegate calls deliver; a not-ready delivery calls
 * requestItems again. retryCount is shared by response and item retries, capped at 3, and reset by
 * start. The Handler is created on first delayed use, so that must happen on a thread with a
 * Looper.
 */
package com.dorlavan.adsdk.flow;

import android.os.Handler;

import com.dorlavan.adsdk.protocol.JsonCallback;
import com.dorlavan.adsdk.error.AdError;
import com.dorlavan.adsdk.network.HttpConnection;

import org.json.JSONObject;

public class RequestTimer extends JsonCallback
{

    public interface Delegate
    {
        long getRetryDelay(int count);

        Object convert(Object entry);

        Object parseResponse(JSONObject json);

        void deliver(Object entry, boolean ready);

        void trackImpression();

        void requestItems(Object entry);
    }

    public Delegate delegate  = null;

    /**
     * True from advance until onResult; start is ignored while a request is in flight.
     */
    protected boolean             loading = false;

    protected boolean retryPending = false;

    protected boolean refreshPending      = false;

    /**
     * Number of retries since the last start.
     */
    protected int             retryCount = 0;

    protected Handler  handler      = null;

    protected Runnable retryTask    = null;

    protected Runnable refreshTask = null;

    public RequestTimer(Delegate delegate)
    {
        this.delegate = delegate;
    }

    public void start()
    {
        if (!loading)
        {
            // Removes any queued retry so it cannot fire as a second request alongside this one.
            cancelRetry();
            advance(false);
        }
    }

    @Override
    public void onResult(HttpConnection task, AdError error, JSONObject json)
    {
        loading = false;

        if (delegate != null)
        {
            Object entry = delegate.parseResponse(json);
            if (entry != null)
            {
                entry = delegate.convert(entry);
                delegate.requestItems(entry);
            }
            else if (retryCount < 3)
            { // 重试限制次数
                delegate.deliver(null, false);

                // The delegate receives the number of the upcoming attempt.
                long delay = delegate.getRetryDelay(retryCount + 1);

                scheduleRetry(delay);
            }
            else
            {
                delegate.deliver(null, false);
            }
        }
    }

    public void deliver(Object entry, boolean ready)
    {
        if (this.delegate != null)
        {
            this.delegate.deliver(entry, ready);

            // A not-ready delivery retries item loading with the same entry, sharing the cap with
            // response retries.
            if (!ready && retryCount < 3)
            { // 重试限制次数
                retryCount ++;
                delegate.requestItems(entry);
            }
        }
    }

    private void advance(boolean retry)
    {
        // A retry continues the count; a fresh start resets it to 0.
        retryCount = retry ? retryCount + 1 : 0;

        loading = true;

        this.delegate.trackImpression();
    }

    private void ensureHandler()
    {
        if (handler == null)
        {
            // The no-argument Handler binds to the calling thread's Looper.
            handler = new Handler();
        }
    }

    private void ensureRetryTask()
    {
        ensureHandler();

        if (retryTask == null)
        {
            retryTask = new Runnable()
            {
                @Override
                public void run()
                {
                    retryPending = false;
                    advance(true);
                }
            };
        }
    }

    private void scheduleRetry(long ms)
    {
        if (ms <= 0)
        {
            // A zero delay retries synchronously from within onResult.
            advance(true);
        }
        else
        {
            ensureRetryTask();

            retryPending = true;
            handler.postDelayed(retryTask, ms);
        }
    }

    private void cancelRetry()
    {
        if (retryPending)
        {
            retryPending = false;
            handler.removeCallbacks(retryTask);
        }
    }

    public void ensureRefreshTask()
    {
        ensureHandler();

        if (refreshTask == null)
        {
            refreshTask = new Runnable()
            {
                @Override
                public void run()
                {
                    refreshPending = false;
                    // A refresh restarts the whole cycle and resets retryCount; start skips it if
                    // a request is loading.
                    RequestTimer.this.start();
                }
            };
        }
    }

    public void scheduleRefresh(long ms)
    {
        // While a refresh is pending, new requests are ignored, so the earliest schedule wins.
        if (!refreshPending)
        {
            ensureRefreshTask();

            refreshPending = true;
            handler.postDelayed(refreshTask, ms);
        }
    }

    public void cancelRefresh()
    {
        if (refreshPending)
        {
            refreshPending = false;
            handler.removeCallbacks(refreshTask);
        }
    }

    public void release()
    {
        cancelRetry();
        cancelRefresh();

        // With delegate null, any late onResult or deliver does nothing.
        delegate = null;
        handler = null;
        retryTask = null;
        refreshTask = null;
    }
}
