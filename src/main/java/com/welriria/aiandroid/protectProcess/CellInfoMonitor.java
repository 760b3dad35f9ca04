/*
 * Holds one process-wide monitor that registers a PhoneStateListener for cell-info changes and
 * forwards each list to the CellInfoListener passed to startListening. startListening first calls
 * stopListening, so at most one listener is registered at a time and a second start replaces the
 * first. stopListening unregisters and clears the listener, and does nothing when none is
 * registered.
 */
package com.welriria.aiandroid.protectProcess;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Watches the cell information of the phone and hands each change to one listener.
 */
public class CellInfoMonitor {
    private static final CellInfoMonitor instance = new CellInfoMonitor();

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    public static CellInfoMonitor getInstance() {
        return instance;
    }

    public void startListening(Context context, final CellInfoListener listener) {
        stopListening();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCellInfoChanged(List<CellInfo> cellInfo) {
                listener.onCellInfo(cellInfo);
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_INFO);
    }

    public void stopListening() {
        if (phoneStateListener != null) {
            // LISTEN_NONE unregisters the listener. telephonyManager is always set together with
            // phoneStateListener, so it is non-null here.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }
}
