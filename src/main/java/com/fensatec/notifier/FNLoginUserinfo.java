/*
 * Holds one logged-in account in public mutable fields, which the constructor sets in argument
 * order.
 */
package com.fensatec.notifier;

/**
 * The logged-in account as handed to the game.
 */
public class FNLoginUserinfo {
    public String Uid;
    public String Nick;
    public String Avatar;
    public String Token;
    public String DeviceId;
    public int LoginType;

    public FNLoginUserinfo(String uid, String nick, String avatar, String token, String deviceId, int loginType) {
        Uid = uid;
        Nick = nick;
        Avatar = avatar;
        Token = token;
        DeviceId = deviceId;
        LoginType = loginType;
    }

    @Override
    public String toString() {
        // Avatar and Token are left out of the text, so logging this object does not print the
        // session token.
        return "Uid:" + Uid + ", Nick:" + Nick + ", DeviceId:" + DeviceId + ", LoginType:" + LoginType;
    }
}
