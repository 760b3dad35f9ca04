/*
 * Collects a response body as it streams in and parses it once the transfer succeeds. onStart
 * creates or clears the buffer, onData appends chunks, and onSuccess decodes the bytes through
 * AdResponse, keeping its JSON and error for getData and getError. onStart must run before onData,
 * since the buffer is created there.
 */
package com.dorlavan.adsdk.protocol;

import android.annotation.SuppressLint;

import com.dorlavan.adsdk.error.AdError;
import com.dorlavan.adsdk.network.DataListener;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class ProtocolReceiver implements DataListener {
    private ByteArrayOutputStream buffer = null;
    private AdError error = null;
    private JSONObject json = null;

    @Override
    public Object getData() {
        return getResult();
    }

    @Override
    public void onStart() {
        if (buffer == null) {
            buffer = new ByteArrayOutputStream(1024);
        }
        // Reset lets one receiver serve repeated transfers without mixing their bodies.
        buffer.reset();
    }

    @Override
    public void onData(byte[] data, int length) {
        buffer.write(data, 0, length);
    }

    public byte[] getBytes() {
        return buffer.toByteArray();
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getResult() {
        return getJson();
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onSuccess() {
        AdResponse response = new AdResponse();
        // The flag parse returns is not kept; only the parsed JSON and error are stored.
        response.parse(getBytes());
        json = response.getJson();
        error = response.getError();
    }

    /**
     * Stays null until onSuccess runs.
     */
    @Override
    public AdError getError() {
        return error;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        int error_code = (error != null) ? error.errorCode : 0;
        String error_description = (error != null) ? error.description
                : "";
        String result = (json != null) ? json.toString() : "";
        return String.format(
                "<ProtocolDataReceiver: error_code = %s, error_description = %s, \n  result = %s>",
                error_code, error_description, result);
    }
}
