// Stand-in for the Adjust SDK: AdjustAttribution, where the install came from, with the device's adid.
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
    public String trackerToken;
    public String trackerName;
    public String network;

    @Override
    public String toString() {
        return "tt:" + trackerToken + " tn:" + trackerName + " net:" + network + " adid:" + adid;
    }
}
