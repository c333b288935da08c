/*
 * Four lookup tables, one per currency, map a price string to a store product id. Every id is
 * BuildConfig.APPLICATION_ID, a dot and a suffix equal to the matching USD price in cents without
 * its decimal point, as usaId shows: "4.99" maps to APPLICATION_ID + ".499". The other tables map
 * local prices onto the same suffixes, so twdId "150" and usaId "4.99" give the same id. Each call
 * builds a new HashMap.
 */
package com.md.bzsg.tw;

import java.util.HashMap;
import java.util.Map;

public class GoodId {
    /**
     * This table has 21 keys but two pairs share an id: "6" and "8" both give ".99", and "188" and
     * "198" both give ".2999".
     */
    public Map<String, String> rmbId() {
        Map<String, String> rmbId = new HashMap<>();
        // Writing "." + "29" yields the same string as the ".99" style used below.
        rmbId.put("1", BuildConfig.APPLICATION_ID + "." + "29");
        rmbId.put("3", BuildConfig.APPLICATION_ID + "." + "59");
        rmbId.put("6", BuildConfig.APPLICATION_ID + ".99");
        rmbId.put("8", BuildConfig.APPLICATION_ID + ".99");
        rmbId.put("12", BuildConfig.APPLICATION_ID + ".199");
        rmbId.put("18", BuildConfig.APPLICATION_ID + ".299");
        rmbId.put("30", BuildConfig.APPLICATION_ID + ".499");
        rmbId.put("45", BuildConfig.APPLICATION_ID + ".699");
        rmbId.put("50", BuildConfig.APPLICATION_ID + ".799");
        rmbId.put("60", BuildConfig.APPLICATION_ID + ".899");
        rmbId.put("68", BuildConfig.APPLICATION_ID + ".999");
        rmbId.put("98", BuildConfig.APPLICATION_ID + ".1499");
        rmbId.put("118", BuildConfig.APPLICATION_ID + ".1799");
        rmbId.put("128", BuildConfig.APPLICATION_ID + ".1999");
        rmbId.put("148", BuildConfig.APPLICATION_ID + ".2199");
        rmbId.put("168", BuildConfig.APPLICATION_ID + ".2499");
        rmbId.put("188", BuildConfig.APPLICATION_ID + ".2999");
        rmbId.put("198", BuildConfig.APPLICATION_ID + ".2999");
        rmbId.put("328", BuildConfig.APPLICATION_ID + ".4999");
        rmbId.put("448", BuildConfig.APPLICATION_ID + ".6999");
        // The top tier: "648" maps to the same ".9999" product as usaId "99.99".
        rmbId.put("648", BuildConfig.APPLICATION_ID + ".9999");
        return rmbId;
    }

    /**
     * Keys match only as exact strings, so "0.99" is found but "0.990" or ".99" is not;
     * JsModule.pay looks up this table with the money value sent by the page.
     */
    public Map<String, String> usaId() {
        Map<String, String> usaId = new HashMap<>();
        // The lowest tier: 0.29 USD is 29 cents, hence suffix ".29".
        usaId.put("0.29", BuildConfig.APPLICATION_ID + "." + "29");
        usaId.put("0.59", BuildConfig.APPLICATION_ID + "." + "59");
        usaId.put("0.99", BuildConfig.APPLICATION_ID + ".99");
        usaId.put("1.99", BuildConfig.APPLICATION_ID + ".199");
        usaId.put("2.99", BuildConfig.APPLICATION_ID + ".299");
        usaId.put("4.99", BuildConfig.APPLICATION_ID + ".499");
        usaId.put("6.99", BuildConfig.APPLICATION_ID + ".699");
        usaId.put("7.99", BuildConfig.APPLICATION_ID + ".799");
        usaId.put("8.99", BuildConfig.APPLICATION_ID + ".899");
        usaId.put("9.99", BuildConfig.APPLICATION_ID + ".999");
        usaId.put("14.99", BuildConfig.APPLICATION_ID + ".1499");
        usaId.put("17.99", BuildConfig.APPLICATION_ID + ".1799");
        usaId.put("19.99", BuildConfig.APPLICATION_ID + ".1999");
        usaId.put("21.99", BuildConfig.APPLICATION_ID + ".2199");
        usaId.put("24.99", BuildConfig.APPLICATION_ID + ".2499");
        usaId.put("29.99", BuildConfig.APPLICATION_ID + ".2999");
        usaId.put("49.99", BuildConfig.APPLICATION_ID + ".4999");
        usaId.put("69.99", BuildConfig.APPLICATION_ID + ".6999");
        usaId.put("99.99", BuildConfig.APPLICATION_ID + ".9999");
        return usaId;
    }

    /**
     * No key here yields the ".699", ".1799" or ".2199" suffixes, so those products cannot be
     * reached from an HKD price.
     */
    public Map<String, String> hkdId() {
        Map<String, String> hkdId = new HashMap<>();
        hkdId.put("2", BuildConfig.APPLICATION_ID + "." + "29");
        hkdId.put("6", BuildConfig.APPLICATION_ID + "." + "59");
        hkdId.put("8", BuildConfig.APPLICATION_ID + ".99");
        hkdId.put("18", BuildConfig.APPLICATION_ID + ".199");
        hkdId.put("22", BuildConfig.APPLICATION_ID + ".299");
        hkdId.put("38", BuildConfig.APPLICATION_ID + ".499");
        hkdId.put("58", BuildConfig.APPLICATION_ID + ".799");
        hkdId.put("68", BuildConfig.APPLICATION_ID + ".899");
        hkdId.put("88", BuildConfig.APPLICATION_ID + ".999");
        hkdId.put("118", BuildConfig.APPLICATION_ID + ".1499");
        hkdId.put("148", BuildConfig.APPLICATION_ID + ".1999");
        hkdId.put("188", BuildConfig.APPLICATION_ID + ".2499");
        hkdId.put("228", BuildConfig.APPLICATION_ID + ".2999");
        hkdId.put("388", BuildConfig.APPLICATION_ID + ".4999");
        hkdId.put("588", BuildConfig.APPLICATION_ID + ".6999");
        hkdId.put("788", BuildConfig.APPLICATION_ID + ".9999");
        return hkdId;
    }

    /**
     * No key here yields ".799" or ".1999".
     */
    public Map<String, String> twdId() {
        Map<String, String> twdId = new HashMap<>();
        // Example: "10" here gives the same product as "0.29" in usaId.
        twdId.put("10", BuildConfig.APPLICATION_ID + "." + "29");
        twdId.put("20", BuildConfig.APPLICATION_ID + "." + "59");
        twdId.put("30", BuildConfig.APPLICATION_ID + ".99");
        twdId.put("60", BuildConfig.APPLICATION_ID + ".199");
        twdId.put("90", BuildConfig.APPLICATION_ID + ".299");
        twdId.put("150", BuildConfig.APPLICATION_ID + ".499");
        twdId.put("220", BuildConfig.APPLICATION_ID + ".699");
        twdId.put("290", BuildConfig.APPLICATION_ID + ".899");
        twdId.put("320", BuildConfig.APPLICATION_ID + ".999");
        twdId.put("490", BuildConfig.APPLICATION_ID + ".1499");
        twdId.put("590", BuildConfig.APPLICATION_ID + ".1799");
        twdId.put("690", BuildConfig.APPLICATION_ID + ".2199");
        twdId.put("790", BuildConfig.APPLICATION_ID + ".2499");
        twdId.put("990", BuildConfig.APPLICATION_ID + ".2999");
        twdId.put("1490", BuildConfig.APPLICATION_ID + ".4999");
        twdId.put("2290", BuildConfig.APPLICATION_ID + ".6999");
        twdId.put("2990", BuildConfig.APPLICATION_ID + ".9999");
        return twdId;
    }
}
