/*
 * Registers Adjust with the platform's analysis system when this content provider is created,
 * which Android does at app startup before Application.onCreate. The registered factory builds an
 * FNAdjustProvider whenever the analysis system invokes it.
 */
package com.fensatec.libadjust;

import android.util.Log;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;

public class InitializeContentProvider extends BaseInitializeContentProvider {

    @Override
    public boolean onCreate() {
        Log.d("provider", "adjust provider");
        FNContext.getInstance().getAnalysis().addAnalysisFactory(context -> {
            Log.d("[FN]", "[libAdjust][InitializeContentProvider]onCreate");
            return new FNAdjustProvider(FNContext.getInstance());
        });
        return super.onCreate();
    }
}
