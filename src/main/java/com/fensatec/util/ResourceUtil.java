package com.fensatec.util;

import android.content.Context;

public class ResourceUtil {

    /**
     * The id of the app's resource of that type and name, or 0 when there is none.
     */
    public static int getResourcesIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
