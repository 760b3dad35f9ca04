package com.dorlavan.adsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Contains utilities class to get the basic information about application package.
 * Use {@code init(Context context)} to init an application context, in app activity, or app.
 *
 */
public class PackageUtils {
    /**
     * Holds the application context rather than an activity context. Every getter here requires
     * init to have been called first.
     */
    private static Context appContext = null;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Gets the name of application package.
     *
     * @return The package name; an empty string will be returned instead for null.
     */
    public static String getPackageName2() {
        // Throws NullPointerException if init has not been called.
        String packageName = getContext().getPackageName();
        return packageName == null ? "" : packageName;
    }

    /** Gets the version code of application package. */
    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo2(getPackageName2());
        // Returns 0 when the package lookup fails.
        return (packageInfo != null) ? packageInfo.versionCode : 0;
    }


	/**
	 * Gets the label of the application, or an empty string on failure.
	 */
	public static String getAppName() {
		final Context context = getContext();
		String appName = "";
		try {
			final PackageManager pm = context.getPackageManager();
			final ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName2(), 0);
			appName = pm.getApplicationLabel(applicationInfo).toString();
			// This check can never pass, because toString() has already thrown if the label was
			// null.
			if (appName == null) {
				appName = "";
			}
		} catch (Exception ex) {
			// On any failure, including a missing context, the name stays "".
			Logger.logException(ex);
		}
		return appName;
	}

    /**
     * Gets the basic information of an application package.
     *
     * @param packageName  package name.
     * @return The package information object, or null if failed.
     */
    public static PackageInfo getPackageInfo2(String packageName) {
        // Returns null on failure and logs the exception instead of throwing it.
        PackageInfo pkgInfo = null;

        try {
            PackageManager pm = getContext().getPackageManager();
            pkgInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        return pkgInfo;
    }

    /**
     * Gets the version code of an application package.
     *
     * @param packageInfo PackageInfo
     * @return The version code, or 0 if null.
     */
    public static int versionCodeOf(PackageInfo packageInfo) {
        return (packageInfo != null) ? packageInfo.versionCode : 0;
    }

    /**
     * Gets the version name of an application package.
     *
     * @param packageInfo PackageInfo
     * @return The version name, or an empty string if null.
     */
    public static String versionNameOf(PackageInfo packageInfo) {
        String name = ((packageInfo != null) ? packageInfo.versionName : null);

        // An empty or missing versionName is normalized to "".
        if (name == null || name.length() == 0) {
            name = "";
        }

        return name;
    }

    public static String getAppLabel(PackageManager pm, ApplicationInfo ai) {
        CharSequence label = (pm != null && ai != null) ? pm.getApplicationLabel(ai) : null;
        return (label == null) ? "" : label.toString();
    }

    /**
     * Gets the name of package.
     *
     * @param packageInfo PackageInfo
     * @return The package name, or an empty string if null.
     */
    public static String packageNameOf(PackageInfo packageInfo) {
        String name = ((packageInfo != null) ? packageInfo.packageName : null);
        return (name == null) ? "" : name;
    }


    /**
     * Checks the permission for this app's own package. Requires init to have been called first.
     */
    public static boolean hasPermission(String permission) {
        return PackageManager.PERMISSION_GRANTED == getContext().getPackageManager()
                .checkPermission(permission, getPackageName2());
    }


}
