/*
 * Ad callbacks: load, play start, end and failure, click, close with a rewarded flag, reward
 * amount and currency, and install.
 */
package com.fensatec.notifier;

public interface FnAdNoifier {
    void onPlayStart();

    void onPlayEnd();

    void onPlayFailed();

    void onLoaded();

    void onLoadFail();

    void onAdClosed(boolean rewarded);

    void onAdPlayClicked();

    void onReward(double amount, String currency);

    void onInstalled(String packageName, String appName);
}
