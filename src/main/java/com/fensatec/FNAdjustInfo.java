package com.fensatec;

/**
 * The Adjust device id and the event tokens that the account server hands out.
 */
public class FNAdjustInfo {
    public static String adjustId = "";
    public static String activeToken = "";
    public static String loginToken = "";
    public static String registerToken = "";
    public static String createRoleToken = "";
    public static String gameTimeToken = "";
    public static String payToken = "";
}
