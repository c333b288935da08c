package com.fensatec.protocol;

import com.fensatec.callback.IFNCallback;

import java.util.Map;

/**
 * Asks the player for a store review.
 */
public interface IFNReview {
    void Review(IFNCallback<Map> callback);
}
