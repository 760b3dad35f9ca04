/*
 * An Android service whose lifecycle callbacks only write error-level log lines under the "JPush"
 * tag. It does no other work, and it declines binding.
 */
package com.welriria.aiandroid.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class JPushService extends Service {

    private BackstageBinder binder = new BackstageBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("JPush", "service创建");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("JPush", "service启动");
        // Deferring to Service's default return value means the system picks the restart behaviour
        // if it kills this started service.
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        Log.e("JPush", "service销毁");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("JPush", "onBind调用");
        // Binding is not supported; the binder is never handed out
        return null;
    }

    class BackstageBinder extends Binder{
        /**
         * This only writes a log line and has no other effect.
         */
        public void runBackstageWork(){
            Log.e("JPush", "backstageWorking");
        }
    }
}
