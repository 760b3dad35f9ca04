/*
 * Loads splash ads through an AdRequestManager with type 1 and placement "1". Each successful load
 * saves the item list, followed by a Date, to a serialized file on external storage. The
 * constructor reads that file back into the loader and drops unusable items. It discards the whole
 * list when the first item's time window no longer covers the current time. show launches
 * ADActivity with a SplashAdController, but only when items are present and the screen is in
 * portrait.
 */
package com.dorlavan.adsdk;

import android.app.Activity;

import com.dorlavan.adsdk.model.AdItem;
import com.dorlavan.adsdk.flow.AdRequestManager;
import com.dorlavan.adsdk.uikit.ADActivity;
import com.dorlavan.adsdk.ui.SplashAdController;
import com.dorlavan.adsdk.util.DeviceInfo;
import com.dorlavan.adsdk.util.FileUtils;
import com.dorlavan.adsdk.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class SplashAd {
  /**
   * The file holds two serialized objects in order, the item list and then a Date. loadCache must
   * read them in that same order.
   */
  private static final String CACHE_FILE = FileUtils.getExternalStorageDir() + File.separator + "splash.dat";
  private AdRequestManager loader;
  private SplashAdListener listener = null;

  public interface SplashAdListener extends AdEventListener {

    public void onAdvertisementViewDidHide();
  }

  public SplashAd(Activity activity, String token) {
    loader = new AdRequestManager();
    AdSdk.init(activity.getApplicationContext(), token);
    loader.type = 1;
    loader.activity = activity;
    loader.placementId = "1";

    // A missing or unreadable file is logged, and the loader's items are then left as they were
    // before.
    try {
      loader.items = loadCache();
    } catch (ClassNotFoundException e) {
      Logger.logException(e);
    } catch (IOException e) {
      Logger.logException(e);
    }

    loader.listener = new AdRequestManager.AdFlowListener() {
      @Override
      public void onItemsReady(ArrayList<AdItem> items, boolean success) {
        if (success) {
          // The cache is written before the listener is told, so a failed write is only logged and
          // does not stop the success callback.
          try {
            saveCache(items);
          } catch (IOException e) {
            Logger.logException(e);
          }
          if (listener != null) {
            listener.onAdvertisementDataDidLoadSuccess();
          }
        } else {
          if (listener != null) {
            listener.onAdvertisementDataDidLoadFailure();
          }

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
        // Each state maps to exactly one callback, with no fall-through.
        switch (state) {
          case 2:
            listener.onAdvertisementViewDidShow();
            break;
          case 3:
            listener.onAdvertisementViewDidClick();
            break;
          case 4:
            listener.onAdvertisementViewDidHide();
            break;
          case 8:
            listener.onAdvertisementViewWillStartNewIntent();
            break;
        }
      }
    };
  }

  public void setListener(SplashAdListener listener) {
    this.listener = listener;
  }

  public boolean isAdReady() {
    return loader.hasItems();
  }

  public void loadAd() {
    loader.startRequest();
  }

  /**
 * 显示闪屏，如果广告资源不存在，返回false
*/
  public boolean show() {
    // In landscape this returns false even when items are ready.
    if (isAdReady() && DeviceInfo.isPortrait(loader.activity)) {
      SplashAdController controller = new SplashAdController(loader);

      ADActivity.launch(loader.activity, controller);
      return true;
    }
    return false;
  }

  public void release() {
    if (loader != null) {
      loader.release();
    }
    loader = null;
    listener = null;
  }

  /**
   * Creates missing parent directories, then writes the object followed by the current time.
   */
  private void saveCache(Object obj) throws IOException {
    File file = new File(CACHE_FILE);
    File dir = file.getParentFile();
    if (dir != null && !dir.exists()) {
      dir.mkdirs();
    }

    FileOutputStream fos = new FileOutputStream(file);
    ObjectOutputStream oos = new ObjectOutputStream(fos);

    oos.writeObject(obj);
    oos.writeObject(new Date());
    oos.close();
  }

  @SuppressWarnings("unchecked")
  private ArrayList<AdItem> loadCache() throws IOException, ClassNotFoundException {
    FileInputStream fis = new FileInputStream(CACHE_FILE);
    ObjectInputStream oos = new ObjectInputStream(fis);

    ArrayList<AdItem> data = (ArrayList<AdItem>) oos.readObject();
    
    if (data != null) {
      // 将为空的无效数据全部移除
      for (int i = 0; i < data.size();) {
        AdItem item = data.get(i);
        if (item != null && item.isUsable()) {
          ++i;
        } else {
          data.remove(i);
        }
      }
    }
    
    // The Date is the second object in the file, so it is read only after the list.
    if (isCacheExpired(data, (Date) oos.readObject())) {
      data = null;
    }
    oos.close();
    return data;
  }

  /**
   * Only the first item's start and end times are checked. A null or empty list returns false and
   * schedules nothing. Otherwise a refresh is scheduled in seconds: with the end 60000 ms away it
   * passes 60. When the current time is outside the window, it passes 1 and returns true.
   */
  private boolean isCacheExpired(ArrayList<AdItem> items, Date date) {
    if (items != null && items.size() > 0) {
      boolean expired = false;
      AdItem item = items.get(0);
      long s = item.getStartTime();
      long e = item.getEndTime();

      long curr = System.currentTimeMillis();
      long offset = e - curr;
      if (curr > e || curr < s) {
        expired = true;
        offset = 1000l;
      }
      loader.scheduleRefresh(offset / 1000l);
      return expired;
    }
    return false;
  }
}
