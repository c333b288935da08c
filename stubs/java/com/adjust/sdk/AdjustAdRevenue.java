// Stand-in for the Adjust SDK: AdjustAdRevenue, revenue earned from one ad impression.
package com.adjust.sdk;

import android.text.TextUtils;

public class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;
    private String adRevenueNetwork;
    private String adRevenueUnit;
    private String adRevenuePlacement;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
        this.adRevenueNetwork = adRevenueNetwork;
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
        this.adRevenueUnit = adRevenueUnit;
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
        this.adRevenuePlacement = adRevenuePlacement;
    }

    public String getSource() {
        return source;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAdRevenueNetwork() {
        return adRevenueNetwork;
    }

    public String getAdRevenueUnit() {
        return adRevenueUnit;
    }

    public String getAdRevenuePlacement() {
        return adRevenuePlacement;
    }

    boolean isValid() {
        return !TextUtils.isEmpty(source);
    }

    @Override
    public String toString() {
        return "AdjustAdRevenue{source=" + source + ", revenue=" + revenue + ", currency=" + currency
                + ", network=" + adRevenueNetwork + ", unit=" + adRevenueUnit + ", placement=" + adRevenuePlacement + "}";
    }
}
