package com.fensatec;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's process-wide context: the application context, the current game activity, a UI-thread
 * Handler, the privacy flags and the plugins.
 */
public class FNContext {
    /** The player has accepted the privacy terms. */
    public static boolean isReadPrivacy = false;
    /** The privacy terms are checked by the SDK itself. */
    public static boolean sdkCheckPrivacy = false;

    private static FNContext smInstance;
    private final Analysis analysis = new Analysis();
    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    private Context applicationContext;
    private Activity gameActivity;

    public static synchronized FNContext getInstance() {
        if (smInstance == null) {
            smInstance = new FNContext();
        }
        return smInstance;
    }

    public void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(Activity activity) {
        gameActivity = activity;
    }

    public Handler getUiThreadHandler() {
        return uiThreadHandler;
    }

    public Analysis getAnalysis() {
        return analysis;
    }

    /**
     * Keeps the plugin factories that the InitializeContentProviders add, and the plugins made
     * from them when the application is created.
     */
    public static class Analysis {
        public interface Factory {
            IFNPlugin create(Context context);
        }

        private final List<Factory> factories = new ArrayList<>();
        private final List<IFNPlugin> plugins = new ArrayList<>();

        public synchronized void addAnalysisFactory(Factory factory) {
            factories.add(factory);
        }

        /**
         * Each factory is used once: the plugins made replace any earlier ones.
         */
        synchronized void createPlugins(Context context) {
            plugins.clear();
            for (Factory factory : factories) {
                plugins.add(factory.create(context));
            }
            factories.clear();
        }

        public synchronized List<IFNPlugin> getPlugins() {
            return new ArrayList<>(plugins);
        }
    }
}
