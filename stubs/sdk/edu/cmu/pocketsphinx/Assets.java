// Stand-in for pocketsphinx-android's Assets (copies the models out of the APK): there are no
// models to copy, so it only provides the folder they would be in. d() is the callers' name for
// the sync. See README "Stand-ins".
package edu.cmu.pocketsphinx;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Assets {
    private final File dir;

    public Assets(Context context) throws IOException {
        File base = context.getExternalFilesDir(null);
        dir = new File(base != null ? base : context.getFilesDir(), "sync");
    }

    /** The folder of the synced assets. */
    public File d() throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }
}
