/*
 * Kinds of ad display that the onShowAd hooks receive.
 */
package com.fensatec;

public enum FNAdStatus {
    RewardVideo
}
