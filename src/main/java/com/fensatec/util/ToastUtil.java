/*
 * Shows msg as a short toast over the application context; the call is handed to
 * SDKBaseView.postMainThread.
 */
package com.fensatec.util;

import android.widget.Toast;

import com.fensatec.FNContext;
import com.fensatec.SDKBaseView;

public class ToastUtil {

    public static void toast(String msg) {
        SDKBaseView.postMainThread(() -> Toast.makeText(FNContext.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
