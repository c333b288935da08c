package com.fensatec;

import android.os.SystemClock;

import com.fensatec.type.FNLoginType;

/**
 * Holds the login type the game logs in with, and measures the time the game is in the
 * foreground: each pause reports the seconds since the last resume to the plugins.
 */
public class FNOnlineTimer {
    public static int loginType = FNLoginType.LoginTypeDialog;
    private static long resumedAt = 0;

    static void start() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    static void stop() {
        if (resumedAt == 0) {
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - resumedAt) / 1000);
        resumedAt = 0;
        FNLifecycleBroadcast.getInstance().onReportOnlineTime(seconds);
    }
}
