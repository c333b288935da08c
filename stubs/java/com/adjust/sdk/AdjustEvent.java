// Stand-in for the Adjust SDK: AdjustEvent, an event token with callback parameters, revenue and order id.
package com.adjust.sdk;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();
    private Double revenue;
    private String currency;
    private String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /** Empty keys or values are ignored; a repeated key overwrites the earlier value. */
    public void addCallbackParameter(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        callbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEventToken() {
        return eventToken;
    }

    public Map<String, String> getCallbackParameters() {
        return Collections.unmodifiableMap(callbackParameters);
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    boolean isValid() {
        if (TextUtils.isEmpty(eventToken)) {
            return false;
        }
        // In the Adjust SDK, setRevenue ignores a negative revenue or a missing currency and the
        // event still counts; this stub keeps them and then drops the whole event.
        return revenue == null || (revenue >= 0 && !TextUtils.isEmpty(currency));
    }

    @Override
    public String toString() {
        return "AdjustEvent{token=" + eventToken + ", revenue=" + revenue + ", currency=" + currency
                + ", orderId=" + orderId + ", callbackParameters=" + callbackParameters + "}";
    }
}
