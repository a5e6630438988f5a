/*
 * Keeps the app's version name and an advertising id in static fields, and opens share, rating,
 * store and web pages through send and view intents. init is the entry point. It reads the version
 * name from the package manager and starts AdvertisingIdTask on the application context.
 * getAdvertisingId returns the field's current value, which is null until code in the package
 * assigns it. rateApp passes the app's own package to openAppPage, which tries the store app's
 * market: link first and falls back to the web page under STORE_PAGE. openMoreApps and that
 * fallback both go through openUrl.
 */
package pelbetia.mars3d.ui.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

/**
 * The advertising id, the app version and the store and web links of the app and the studio.
 */
public class AdvertisingIdStore {
    private static final String TAG = "SdApps";
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private static final String STUDIO_PAGE = "https://play.google.com/store/apps/developer?id=ExampleStudio";

    /**
     * Package-private so code in this package can assign it; init does not set it itself.
     */
    static String advertisingId;
    /**
     * Empty until init runs, and left empty when the package lookup fails.
     */
    private static String appVersion = "";

    /**
     * Keeps the app version and fetches the advertising id in the background.
     */
    public static void init(Context context) {
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The application context is handed over rather than the caller's, which may be an
        // activity.
        new AdvertisingIdTask(context.getApplicationContext()).execute();
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.d.
        Log.d(TAG, String.valueOf(message));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // For package pelbetia.mars3d the shared text is the store page link ending in
        // details?id=pelbetia.mars3d.
        intent.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void rateApp(Activity activity) {
        openAppPage(activity, activity.getPackageName());
    }

    /**
     * The store app's page of the package, or its web page when no store app is there.
     */
    public static void openAppPage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, STORE_PAGE + packageName);
        }
    }

    public static void openMoreApps(Context context) {
        openUrl(context, STUDIO_PAGE);
    }

    public static void openUrl(Context context, String url) {
        // Unlike openAppPage, there is no fallback here: if no app handles the URL, the exception
        // goes to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
