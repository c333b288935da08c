// Stand-in for the Adjust SDK: called when the install's attribution (and adid) becomes known or changes.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
