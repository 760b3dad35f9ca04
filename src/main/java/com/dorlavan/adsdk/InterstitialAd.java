/*
 * Wraps an AdRequestManager with type 2 and placement "2" to load ads and show them in an
 * AdDialog. loadAd starts a request, and isAdReady reports whether items are held. show builds one
 * clickable view per item and opens the dialog. Closing the dialog reports state 4 for all items
 * and requests again, so a later show gets new items. Load results and event states are passed to
 * the InterstitialAdListener.
 */
package com.dorlavan.adsdk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dorlavan.adsdk.model.AdItem;
import com.dorlavan.adsdk.flow.AdRequestManager;
import com.dorlavan.adsdk.ui.AdDialog;
import com.dorlavan.adsdk.util.ViewUtils;

import java.util.ArrayList;

public class InterstitialAd {
  private AdRequestManager loader;
  private InterstitialAdListener listener = null;

  public interface InterstitialAdListener extends AdEventListener {

    public void onAdvertisementViewDidClose();
  }

  public InterstitialAd(Activity activity, String token) {
    loader = new AdRequestManager();
    AdSdk.init(activity.getApplicationContext(), token);
    loader.type = 2;
    loader.activity = activity;
    loader.placementId = "2";
    loader.listener = new AdRequestManager.AdFlowListener() {
      @Override
      public void onItemsReady(ArrayList<AdItem> items, boolean success) {
        if (listener == null) {
          return;
        }

        if (success) {
          listener.onAdvertisementDataDidLoadSuccess();
        } else {
          listener.onAdvertisementDataDidLoadFailure();
        }
      }

      @Override
      public boolean shouldKeep(AdItem item, boolean resLayer) {
        boolean valid = item.isValid();
        return valid && (resLayer ? !item.getLink().isEmpty() : !item.getSummary().isEmpty());
      }

      @Override
      public void reportEvent(String url, int state) {
        if (listener == null) {
          return;
        }
        switch (state) {
          case 3:
            listener.onAdvertisementViewDidClick();
            break;
          case 4:
            listener.onAdvertisementViewDidClose();
          // jump through
          case 8:
            listener.onAdvertisementViewWillStartNewIntent();
            break;
        }
      }
    };
  }

  public void setListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public boolean isAdReady() {
    return loader.hasItems();
  }

  public void loadAd() {
    loader.startRequest();
  }

  /**
 * 显示插屏，如果广告资源不存在，返回false
*/
  public boolean show() {
    if (isAdReady()) {
      final ArrayList<AdItem> items = loader.items;

      ArrayList<View> views = new ArrayList<View>();
      ImageView.ScaleType format = ImageView.ScaleType.FIT_CENTER;
      int width = 0, height = 0;
      for (final AdItem item : items) {
        // The dialog size is the largest image width and height across the items, in dp. For
        // example, items of 300x250 and 320x480 give a 320x480 dp dialog.
        width = Math.max(width, item.getImageWidth());
        height = Math.max(height, item.getImageHeight());
        View child = ViewUtils.loadView(item.getLink(), loader.activity, this);
        if (child != null) {
          child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loader.showAd(item, true);
            }
          });
          ViewUtils.setScaleType2(child, format);
          views.add(child);
        }
      }

      AdDialog dlg = new AdDialog(loader.activity, new AdDialog.DialogListener() {

        @Override
        public void onClose() {
          // The list closed here is the one captured when the dialog opened. A new request is
          // started so that isAdReady can become true again.
          loader.reportAll(items, 4);
          loader.startRequest();
        }

        @Override
        public void onPageSelected3(int position) {
          // Positions outside the captured list are ignored.
          if (position < items.size()) {
            AdItem item = items.get(position);
            loader.reportState(item, 2);
          }
        }
      }, (int) ViewUtils.dipToPx(width, loader.activity), (int) ViewUtils.dipToPx(height, loader.activity));
      dlg.setAdViews(views);
      dlg.show();

      // The show callback is called directly here, not through reportEvent.
      if (listener != null) {
        listener.onAdvertisementViewDidShow();
      }
      return true;
    }
    return false;
  }

  /**
   * The loader is set to null, so isAdReady, loadAd and show throw NullPointerException after this
   * call.
   */
  public void release() {
    if (loader != null) {
      loader.release();
      loader = null;
    }
  }
}
