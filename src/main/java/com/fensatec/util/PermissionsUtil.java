/*
 * Keeps one process-wide instance that narrows the requested permissions to those not yet granted.
 * If none are missing it answers at once. Otherwise it stores the callback and asks the system,
 * and onRequestPermissionsResult later gives that callback a single answer and forgets it. Only
 * one pending callback is kept, so a second request made before the answer replaces the first
 * callback.
 */
package com.fensatec.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted; the game activity forwards the answer through
 * FNLifecycleBroadcast.onRequestPermissionsResult.
 */
public class PermissionsUtil {
    /**
     * Answers that carry another request code are ignored, so the activity's other permission
     * requests pass through untouched.
     */
    static final int REQUEST_CODE = 1024;
    private static PermissionsUtil instance;
    private IPermissionsResult permissionsResult;

    public interface IPermissionsResult {
        void passPermissions();

        void forbidPermissions();
    }

    public static synchronized PermissionsUtil getInstance() {
        // Created lazily under the class lock.
        if (instance == null) {
            instance = new PermissionsUtil();
        }
        return instance;
    }

    public void checkPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here and passes.
        if (missing.isEmpty()) {
            result.passPermissions();
            return;
        }
        permissionsResult = result;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        IPermissionsResult result = permissionsResult;
        // Cleared before calling back, so a repeated answer for the same request is ignored.
        permissionsResult = null;
        // An empty grantResults, which Android gives when the request is interrupted, counts as
        // refused. Otherwise a single denied entry, as in [GRANTED, DENIED], makes the whole
        // answer refused.
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            granted &= grant == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            result.passPermissions();
        } else {
            result.forbidPermissions();
        }
    }
}
