/*
 * Brings the SDK up in a fixed order: the context, the stored device id, the lifecycle callbacks
 * and guest login, and only then the plugins. The plugins get the application-create hook last.
 */
package com.fensatec;

import android.app.Application;
import android.util.Log;

import com.fensatec.login.FNGuestLogin;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.MKUtil;

/**
 * Starts the SDK from Application.onCreate: the content providers have added their plugin
 * factories by then.
 */
public class FNApplication {
    private static final String Tag = "FNApplication";

    public static void onApplicationCreate(Application application) {
        Log.d(Tag, "onApplicationCreate");
        FNContext.getInstance().init(application);
        FNUserinfo.getInstance().FnDeviceId = MKUtil.decodeString("fn_deviceid");
        application.registerActivityLifecycleCallbacks(FNLifecycleBroadcast.getInstance());
        FNGuestLogin.getInstance().init();
        // Turns each factory added so far into a plugin and then drops the factories. A factory
        // added later makes no plugin until createPlugins runs again.
        FNContext.getInstance().getAnalysis().createPlugins(application);
        FNLifecycleBroadcast.getInstance().onLifecycleApplicationCreate();
    }
}
