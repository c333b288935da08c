/*
 * Reads settings from the app's manifest meta-data and reports facts about the device and the
 * running app. Every call gets the application context again through FNContext.getInstance(). The
 * overseas and production flags, and the Authorization header built from FN_APP_ID and
 * FNUserinfo's token, are all derived from that meta-data. The remaining methods ask system
 * services, the default locale and time zone, or Huawei classes found by reflection. Lookups that
 * fail give "" or false instead of throwing.
 */
package com.fensatec.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.user.FNUserinfo;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Application settings (manifest meta-data) and facts about the device and the app.
 */
public class FNUtils {
    private static final String Tag = "FNUtils";

    /**
     * Fetched on every call; nothing is cached in this class.
     */
    private static Context context() {
        return FNContext.getInstance().getApplicationContext();
    }

    /**
     * The meta-data value as text, or "" when the app has no such entry.
     */
    public static String getApplicationMetaData(String name) {
        try {
            // GET_META_DATA is needed for info.metaData to be filled; without the flag every
            // lookup would give "".
            ApplicationInfo info = context().getPackageManager()
                    .getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // The manifest parser stores typed values, so a boolean entry comes back as a Boolean
            // and a number as an Integer; toString turns them into "true" or "5".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Only possible if the app's own package cannot be found; the failure is logged at
            // debug level and reads as a missing entry.
            Log.d(Tag, "getApplicationMetaData:" + e.getMessage());
            return "";
        }
    }

    /**
     * FN_OVERSEAS "true" marks an overseas build; context is not needed.
     */
    public static boolean IsOverseas(Context context) {
        // Trimmed and case-insensitive, so " TRUE " counts as true, while a missing entry ("")
        // counts as false.
        return "true".equalsIgnoreCase(getApplicationMetaData("FN_OVERSEAS").trim());
    }

    /**
     * Production unless FN_PRODUCTION is "false".
     */
    public static boolean IsProduction() {
        // A missing entry gives "", which is not "false", so production is the default; "False" or
        // " false " turn it off.
        return !"false".equalsIgnoreCase(getApplicationMetaData("FN_PRODUCTION").trim());
    }

    public static String getAppVersionName() {
        try {
            // "" when the package cannot be found.
            return context().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * "wifi", "mobile", "other" or "none".
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing ConnectivityManager and no active network end as "none", as does a
        // network that exists but is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any type besides Wi-Fi and mobile, such as Ethernet or VPN, gives "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    /**
     * The device language as a tag, for example "zh-TW".
     */
    public static String getLang() {
        return Locale.getDefault().toLanguageTag();
    }

    public static boolean isMainThread() {
        // A thread without a looper has a null myLooper, so it counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * HarmonyOS reports "harmony" as the OS brand of com.huawei.system.BuildEx.
     */
    public static boolean isHarmonyOS() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is static, so invoking it with the class as target works. String.valueOf
            // turns a null result into "null", which is not harmony. Any failure, including the
            // class being absent on other devices, gives false.
            return "harmony".equalsIgnoreCase(String.valueOf(buildEx.getMethod("getOsBrand").invoke(buildEx)));
        } catch (Exception e) {
            return false;
        }
    }

    public static String getHarmonyVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties is reached by reflection; any failure gives "".
            return (String) properties.getMethod("get", String.class).invoke(properties, "hw_sc.build.platform.version");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The Authorization header value of account-server requests: Basic with the app id and the
     * session token.
     */
    public static String getAuthorizationParam() {
        // Joined as "<FN_APP_ID>:<token>"; a missing app id still gives ":<token>". getBytes uses
        // the platform default charset.
        String pair = getApplicationMetaData("FN_APP_ID") + ":" + FNUserinfo.getInstance().Token;
        // NO_WRAP keeps the Base64 text on one line with no trailing newline, which a header value
        // must not contain.
        return "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Vibrates for (style + 1) * 20 ms at amplitude effect (1 to 255; other values: the default).
     */
    public static void vibratorFeedback(int style, int effect) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            // Devices with no vibrator are skipped silently.
            return;
        }
        // Negative styles clamp to 0, so style -3 or 0 gives 20 ms, style 2 gives 60 ms and style
        // 4 gives 100 ms.
        long millis = 20L * (Math.max(style, 0) + 1);
        // From API 26 the amplitude can be set; effect 0 or 300 falls back to DEFAULT_AMPLITUDE.
        // Older devices only take the duration, and effect is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int amplitude = effect >= 1 && effect <= 255 ? effect : VibrationEffect.DEFAULT_AMPLITUDE;
            vibrator.vibrate(VibrationEffect.createOneShot(millis, amplitude));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
