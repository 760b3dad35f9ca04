package com.welriria.aiandroid.adapter.chat;

/**
 * Marker for the holder a chat cell keeps the looked-up child views of its row in.
 */
public interface CellHolder {
}
