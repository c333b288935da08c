/*
 * Holds the common request parameters as public string fields, each with a setter that returns the
 * same instance so calls can be chained. FNParamUtil.getPublicParam fills all fourteen fields in
 * one pass and hands back the result.
 */
package com.fensatec;

/**
 * No checking or defaulting happens here: a setter given null stores null, and any field never set
 * stays null.
 */
public class FNPublicParam {
    public String appid;
    public String version;
    public String FnUid;
    public String FnDeviceId;
    /**
     * Kept as text although the role stores the zone as a number; getPublicParam does the
     * conversion before calling setZoneId.
     */
    public String ZoneId;
    public String Roleid;
    public String Token;
    /**
     * getPublicParam always fills this with "android", whereas FNSdk.getDeviceData can report a
     * harmony platform for the same device.
     */
    public String Os;
    public String Tz;
    public String NetworkType;
    public String Manufacturer;
    public String Lang;
    public String OsVersion;
    public String Model;

    public FNPublicParam setAppid(String mAppid) {
        appid = mAppid;
        return this;
    }

    public FNPublicParam setVersion(String version) {
        this.version = version;
        return this;
    }

    public FNPublicParam setFnUid(String fnUid) {
        FnUid = fnUid;
        return this;
    }

    public FNPublicParam setFnDeviceId(String fnDeviceId) {
        FnDeviceId = fnDeviceId;
        return this;
    }

    public FNPublicParam setZoneId(String zoneId) {
        ZoneId = zoneId;
        return this;
    }

    public FNPublicParam setRoleid(String roleid) {
        Roleid = roleid;
        return this;
    }

    public FNPublicParam setToken(String token) {
        Token = token;
        return this;
    }

    public FNPublicParam setOs(String os) {
        Os = os;
        return this;
    }

    public FNPublicParam setTz(String tz) {
        Tz = tz;
        return this;
    }

    public FNPublicParam setNetworkType(String networkType) {
        NetworkType = networkType;
        return this;
    }

    public FNPublicParam setManufacturer(String manufacturer) {
        Manufacturer = manufacturer;
        return this;
    }

    public FNPublicParam setLang(String lang) {
        Lang = lang;
        return this;
    }

    public FNPublicParam setOsVersion(String osVersion) {
        OsVersion = osVersion;
        return this;
    }

    public FNPublicParam setModel(String model) {
        Model = model;
        return this;
    }

}
