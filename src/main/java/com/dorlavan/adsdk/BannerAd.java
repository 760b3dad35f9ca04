/*
 * A RelativeLayout that requests banner ads through an AdRequestManager and shows them in a
 * BannerAdView. The view is fixed at 300x50 dp and centered at the top of the layout. loadAd only
 * configures the manager and the SDK. The request itself starts from loadAdIfReady when the view
 * is laid out or attached while it has a parent, and the loadStarted flag allows one start per
 * attach. The manager's callbacks pass load results and event states on to the BannerAdListener,
 * and release must be called when the banner is no longer needed.
 */
package com.dorlavan.adsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlavan.adsdk.model.AdItem;
import com.dorlavan.adsdk.flow.AdRequestManager;
import com.dorlavan.adsdk.ui.BannerAdView;
import com.dorlavan.adsdk.util.ViewUtils;

import java.util.ArrayList;

public class BannerAd extends RelativeLayout {
  public static final int STYLE_DEFAULT = 0;
  public static final int STYLE_COMPACT = 1;
  public static final int STYLE_FULL = 2;
  
  private BannerAdView bannerView;
  private AdRequestManager loader = new AdRequestManager();
  // default style
  private int adSize = STYLE_DEFAULT;
  private BannerAdListener listener = null;
  /**
   * Guards against starting a second load or render while the view stays attached. It is reset in
   * onDetachedFromWindow.
   */
  private boolean loadStarted = false;
  /**
   * The smaller screen side in pixels, taken once in the constructor.
   */
  private int minScreenSize;
  
  public void setAdSize(int style) {
    this.adSize = style;
    updateLayout();
  }

  /**
 * banner条不需要时必须手动调用以释放资源
*/
  public void release() {
    if (loader != null) {
      loader.release();
    }
    listener = null;
    loader = null;
    bannerView = null;
  }

  /**
   * Only stores the placement and type 3 and initialises the SDK with partId. The request is sent
   * later, once the view is attached to a parent.
   */
  public void loadAd(Activity activity, String partId, String placementId) {
    loader.activity = activity;
    loader.placementId = placementId;
    loader.type = 3;
    AdSdk.init(activity.getApplicationContext(), partId);
  }

  public void setAdListener(BannerAdListener listener) {
    this.listener = listener;
  }

  /**
   * The view is built on the application context, but the activity is stored in the loader, which
   * uses it to load item views and convert dp sizes.
   */
  public BannerAd(Activity activity, String id) {
    this(activity.getApplicationContext());
    loadAd(activity, id, "3");
  }

  public BannerAd(Context context) {
    super(context);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    minScreenSize = getMinScreenSize(context);
    // Set here so the callbacks are in place before any request can start.
    loader.listener = createLoaderCallback();
  }

  private AdRequestManager.AdFlowListener createLoaderCallback() {
    return new AdRequestManager.AdFlowListener() {
      @Override
      public void onItemsReady(ArrayList<AdItem> items, boolean success) {
        // On success the listener is told first. Rendering happens only when there is a parent;
        // otherwise the next attach renders the items the loader already holds.
        if (success) {
          if (listener != null) {
            listener.onAdvertisementDataDidLoadSuccess();
          }
          if (isAttachedToParent()) {
            renderAds(true);
          }
        } else if (listener != null) {
          listener.onAdvertisementDataDidLoadFailure();
        }
      }

      @Override
      public boolean shouldKeep(AdItem item, boolean resLayer) {
        // For example, a valid item with an empty link is dropped when resLayer is true but kept
        // when its summary is non-empty and resLayer is false.
        boolean valid = item.isValid();
        return valid && (resLayer ? !item.getLink().isEmpty() : !item.getSummary().isEmpty());
      }

      @Override
      public void reportEvent(String url, int state) {
        if (listener == null) {
          return;
        }
        // State 2 reports a show, and 8 reports a new intent. State 3 reports a click and then
        // falls through to the new-intent callback. Any other state is ignored.
        switch (state) {
          case 2:
            listener.onAdvertisementViewDidShow();
            break;
          case 3:
            listener.onAdvertisementViewDidClick();
          // jump through
          case 8:
            listener.onAdvertisementViewWillStartNewIntent();
            break;
        }
      }

    };
  }

  private static int getMinScreenSize(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display d = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    d.getMetrics(metrics);
    // For a 1080x1920 display this returns 1080.
    return Math.min(metrics.widthPixels, metrics.heightPixels);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Each layout pass tries to load. loadAdIfReady goes on only when loadStarted is false, and in
    // that case the flag passed is true.
    updateLayout();
    loadAdIfReady(!loadStarted);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // allow loading again on the next attach
    loadStarted = false;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // On attach the event flag is always true, so rendering items already held also calls
    // trackEvent(2).
    loadAdIfReady(true);
  }

  private boolean isAttachedToParent() {
    return getParent() != null;
  }

  /**
 * 仅在有父控件时加载一次：已有广告则直接显示，否则发起请求
*/
  private void loadAdIfReady(boolean trackEvent) {
    if (loadStarted || !isAttachedToParent()) {
      return;
    }
    // Set before the request, so the layout passes that follow do not start duplicate requests.
    loadStarted = true;
    if (loader.hasItems()) {
      renderAds(trackEvent);
    } else {
      loader.startRequest();
    }
  }

  /**
   * The axis flag decides whether trackEvent(2) runs after the views are rebuilt.
   */
  private void renderAds(boolean axis) {
    // The page callback below captures this list, so it keeps indexing the items that were current
    // when the banner view was first created.
    final ArrayList<AdItem> items = loader.items;
    // The banner view and its listener are created once. Later renders clear and remove the old
    // view and then rebuild its children.
    if (bannerView == null) {
      bannerView = new BannerAdView(getContext());
      bannerView.listener = new BannerAdView.BannerListener() {
        
        @Override
        public void onVisibilityChanged(boolean visible) {
          // Becoming visible reports state 2 for every item. Becoming hidden reports state 4 for
          // every item and starts a new request, whose success renders again if there is a parent.
          if (visible) {
            loader.reportAll(loader.items, 2);
          } else {
            loader.reportAll(loader.items, 4);
            loader.startRequest();
          }
        }

        @Override
        public void onPageSelected2(int position) {
          // Positions past the end of the captured list are ignored.
          if (position < items.size()) {
            AdItem item = items.get(position);
            loader.reportState(item, 2);
          }
        }
      };
    } else {
      bannerView.clearViews();
      removeView(bannerView);
    }

    ArrayList<View> views = new ArrayList<View>();
    ImageView.ScaleType format = ImageView.ScaleType.FIT_CENTER;
    int width = 0, height = 0;
    for (final AdItem item : items) {
      width = Math.max(width, item.getImageWidth());
      height = Math.max(width, item.getImageHeight());
      // Items whose view cannot be loaded are skipped, so there may be fewer views than items.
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

    bannerView.setBackgroundColor(0x00000000);
    // The size is fixed at 300x50 dp, whatever the width and height computed from the items.
    LayoutParams p = new LayoutParams((int) ViewUtils.dipToPx(300.0F, loader.activity),
        (int) ViewUtils.dipToPx(50.0F, loader.activity));
    p.addRule(CENTER_HORIZONTAL);
    p.addRule(ALIGN_PARENT_TOP);

    bannerView.setViews(views);
    addView(bannerView, p);

    if (axis) {
      trackEvent(2);
    }
  }

  public interface BannerAdListener extends AdEventListener {
  }

  private void updateLayout() {
  }

  @SuppressLint("NewApi")
  private void trackEvent(int state) {
  }

}
