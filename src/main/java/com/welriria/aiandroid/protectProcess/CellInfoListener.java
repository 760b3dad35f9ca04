package com.welriria.aiandroid.protectProcess;

import android.telephony.CellInfo;

import java.util.List;

/**
 * Told each time the phone's serving cells change, which happens as the car moves.
 */
public interface CellInfoListener {
    /**
     * Gets the list exactly as PhoneStateListener passes it.
     */
    void onCellInfo(List<CellInfo> cellInfo);
}
