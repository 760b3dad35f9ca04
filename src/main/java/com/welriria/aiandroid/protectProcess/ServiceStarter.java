package com.welriria.aiandroid.protectProcess;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the background services of a logged-in user.
 */
public class ServiceStarter {
    public static void startLocationService(Context context) {
        // If the service already runs, no second one is created; it only receives the start again.
        context.startService(new Intent(context, LocationService.class));
    }
}
