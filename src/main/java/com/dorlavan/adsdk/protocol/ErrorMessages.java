/*
 * Supplies error text. It holds a code-to-message table loaded once from a bundled JSON asset when
 * the class initializes. Two helpers build messages that prefix a field name for format and
 * missing-key errors.
 */
package com.dorlavan.adsdk.protocol;

import com.dorlavan.adsdk.util.Logger;
import com.dorlavan.adsdk.util.PackageUtils;
import com.dorlavan.adsdk.util.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class ErrorMessages {
    /**
     * Loaded during class initialization, so PackageUtils must already hold a context. A missing
     * or unreadable asset leaves the table null.
     */
    private static final JSONObject errorTable = loadTable();

    private static JSONObject loadTable() {
        JSONObject obj = null;
        InputStream stream = ResourceUtils.openAsset(
                "res_bdappx/values/bdappx_errorDescription", PackageUtils
                        .getContext().getAssets());
        if (stream != null) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;
                while ((count = stream.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                // Decoded with the platform default charset before JSON parsing.
                String jsonStr = os.toString();
                os.close();
                stream.close();
                Logger.log("error descripiton jsonStr:" + jsonStr);
                obj = new JSONObject(jsonStr);
            } catch (Exception e) {
                Logger.log("failed to read error json string");
            }
        } else {
            Logger.log("failed to load error description file");
        }
        return obj;
    }

    /**
     * Looks up the code as a string key, e.g. 404 reads key "404". Returns empty text when the
     * table is absent or has no such key.
     */
    public static String getMessage(int code) {
        String msg = "";
        if (errorTable != null) {
            msg = errorTable.optString(String.valueOf(code));
        }
        return msg;
    }

    public static String formatError(final String str) {
        return "foramt error : " + str;
    }

    public static String missingKeyError(final String str) {
        return "absent key : " + str;
    }
}
