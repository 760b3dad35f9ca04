/*
 * Opens an ad's page in ADActivity through a WebBrowserController and reports display states to a
 * Host, which also supplies the Activity to launch from. release drops the host, so any later show
 * call returns without doing anything.
 */
package com.dorlavan.adsdk.flow;

import android.app.Activity;

import com.dorlavan.adsdk.model2.Identifiable;
import com.dorlavan.adsdk.uikit.ADActivity;
import com.dorlavan.adsdk.uikit.WebBrowserController;

/**
 * 展示处理
 */
public class AdDisplayHandler implements WebBrowserController.Listener
{

    public interface Host
    {
        Activity getActivity(AdDisplayHandler handler);

        void reportState(Identifiable entry, int state);
    }

    private Host host;

    public AdDisplayHandler(Host host)
    {
        this.host = host;
    }

    public void show(Identifiable entry, boolean noConfirm)
    {
        // Skips a null entry, an entry with an empty id, and a handler that has already been
        // released.
        if (entry == null || entry.getId().isEmpty() || host == null)
        {
            return;
        }

        if (noConfirm && host != null)
        {
            // State 3 is reported only when noConfirm is set, and always before the state 8 that
            // every launch reports.
            host.reportState(entry, 3);
        }

        launch(entry);
    }

    private void launch(Identifiable entry)
    {
        // host is non-null here because show checks it before calling launch.
        host.reportState(entry, 8);
        ADActivity.launch(host.getActivity(this), new WebBrowserController(entry.getId(), this));
    }

    @Override
    public void onPageReady()
    {

    }

    @Override
    public void onPageClosed()
    {

    }

    public void release()
    {
        host = null;
    }
}
