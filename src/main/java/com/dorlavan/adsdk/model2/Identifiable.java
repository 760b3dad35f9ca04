/*
 * Requires an id, a status and a validity check, with status codes for off, on and error.
 */
package com.dorlavan.adsdk.model2;

/**
 * @Desc 状态接口
 */
public interface Identifiable {
    final int STATE_OFF = 0x0000;
    final int STATE_ON = 0x0001;
    final int STATE_ERROR = 0x0004;
    
    String getId();
    int getStatus();
    boolean isValid();
}
