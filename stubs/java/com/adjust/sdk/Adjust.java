// Stand-in for the Adjust SDK: Adjust, the attribution and event tracking entry point.
// onCreate starts the SDK for one Application; about 1.5 s later (main looper) the install gets its adid, which is
// kept in SharedPreferences, and the attribution and session listeners are called. Tracked events and ad revenues
// are kept in the process so tests can see what was sent (trackedEvents(), trackedAdRevenues()).
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public final class Adjust {
    /** Delay between onCreate and the adid becoming known, in milliseconds. */
    public static final long ADID_DELAY_MS = 1500;

    private static final String TAG = "Adjust";
    private static final String PREFS = "adjust_sdk";
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static AdjustConfig config;
    private static Context appContext;
    private static String adid;
    private static AdjustAttribution attribution;
    private static Runnable pendingFirstSession;
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    private static final List<AdjustAdRevenue> trackedAdRevenues = new ArrayList<>();
    private static final Set<String> trackedOrderIds = new HashSet<>();

    private Adjust() {
    }

    /**
     * Starts the SDK once per Application; a later call for the same Application is ignored. A new Application
     * instance (a new process, or a new test) starts from nothing.
     */
    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        String problem = adjustConfig == null ? "Missing config" : adjustConfig.problem();
        if (problem != null) {
            Log.e(TAG, problem + ", Adjust not started");
            return;
        }
        Context app = adjustConfig.context.getApplicationContext();
        if (app == null) {
            app = adjustConfig.context;
        }
        if (config != null && appContext == app) {
            log(LogLevel.WARN, "Adjust already initialized");
            return;
        }
        if (pendingFirstSession != null) {
            handler.removeCallbacks(pendingFirstSession);
        }
        config = adjustConfig;
        appContext = app;
        adid = null;
        attribution = null;
        trackedEvents.clear();
        trackedAdRevenues.clear();
        trackedOrderIds.clear();
        log(LogLevel.INFO, "started in " + adjustConfig.environment + " with app token " + adjustConfig.appToken);
        final AdjustConfig started = adjustConfig;
        pendingFirstSession = new Runnable() {
            @Override
            public void run() {
                firstSessionTracked(started);
            }
        };
        handler.postDelayed(pendingFirstSession, ADID_DELAY_MS);
    }

    private static void firstSessionTracked(AdjustConfig started) {
        AdjustAttribution newAttribution;
        AdjustSessionSuccess success;
        synchronized (Adjust.class) {
            if (config != started) {
                return;
            }
            pendingFirstSession = null;
            adid = installAdid(appContext);
            newAttribution = new AdjustAttribution();
            newAttribution.adid = adid;
            newAttribution.trackerToken = "organic";
            newAttribution.trackerName = "Organic";
            newAttribution.network = "Organic";
            attribution = newAttribution;
            success = new AdjustSessionSuccess();
            success.message = "Session tracked";
            success.timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
            success.adid = adid;
            log(LogLevel.INFO, "adid " + adid);
        }
        if (started.sessionSucceededListener != null) {
            started.sessionSucceededListener.onFinishedSessionTrackingSucceeded(success);
        }
        if (started.attributionChangedListener != null) {
            started.attributionChangedListener.onAttributionChanged(newAttribution);
        }
    }

    /** The install's adid: 32 hex digits, made once and kept in SharedPreferences. */
    private static String installAdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adid", id).apply();
        }
        return id;
    }

    /** Events before onCreate, without a token, or repeating an order id already tracked are dropped. */
    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "Adjust not initialized, event dropped: " + event);
            return;
        }
        if (event == null || !event.isValid()) {
            log(LogLevel.ERROR, "Invalid event dropped: " + event);
            return;
        }
        if (event.getOrderId() != null && !trackedOrderIds.add(event.getOrderId())) {
            log(LogLevel.INFO, "Skipping duplicated order ID '" + event.getOrderId() + "'");
            return;
        }
        trackedEvents.add(event);
        log(LogLevel.DEBUG, "Event tracked: " + event);
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config == null) {
            Log.e(TAG, "Adjust not initialized, ad revenue dropped: " + adRevenue);
            return;
        }
        if (adRevenue == null || !adRevenue.isValid()) {
            log(LogLevel.ERROR, "Invalid ad revenue dropped: " + adRevenue);
            return;
        }
        trackedAdRevenues.add(adRevenue);
        log(LogLevel.DEBUG, "Ad revenue tracked: " + adRevenue);
    }

    /** Null until about 1.5 s after onCreate. */
    public static synchronized String getAdid() {
        return adid;
    }

    /** Null until the adid is known. */
    public static synchronized AdjustAttribution getAttribution() {
        return attribution;
    }

    public static synchronized boolean isEnabled() {
        return config != null;
    }

    public static synchronized void onResume() {
        log(LogLevel.VERBOSE, "onResume");
    }

    public static synchronized void onPause() {
        log(LogLevel.VERBOSE, "onPause");
    }

    /** Test-only: the events tracked since onCreate, oldest first. */
    public static synchronized List<AdjustEvent> trackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    /** Test-only: the ad revenues tracked since onCreate, oldest first. */
    public static synchronized List<AdjustAdRevenue> trackedAdRevenues() {
        return new ArrayList<>(trackedAdRevenues);
    }

    private static void log(LogLevel level, String message) {
        LogLevel threshold = config == null ? LogLevel.INFO : config.logLevel;
        if (threshold == LogLevel.SUPPRESS || level.ordinal() < threshold.ordinal()) {
            return;
        }
        int priority = level == LogLevel.ERROR ? Log.ERROR : level == LogLevel.WARN ? Log.WARN
                : level == LogLevel.INFO ? Log.INFO : Log.DEBUG;
        Log.println(priority, TAG, message);
    }
}
