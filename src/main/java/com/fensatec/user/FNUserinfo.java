/*
 * Holds the logged-in user's device, session, account and binding data as public fields of a
 * lazily created singleton, plus a separate static FNRoleinfo for the current role. initDeviceinfo
 * and initChannelType set a few fields individually, while initUserInfo overwrites most of them
 * from a login JSON object and persists two device ids through MKUtil. resetUserInfo clears the
 * account fields and resets the role in place. Because role is static, initRoleInfo, initRole,
 * resetUserInfo and LevelUp all act on the same shared object.
 */
package com.fensatec.user;

import android.text.TextUtils;
import android.util.Log;

import com.fensatec.type.FNLoginType;
import com.fensatec.util.MKUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FNUserinfo {
    public String FnDeviceId;
    public String Token;

    public String ztDeviceId;
    public String ztSession ;
    public boolean IsNewDevice;
    public boolean IsNewUser;
    public String FnUid;

    public String Nick;
    public String Avatar;
    public String ChannelId;
    public String PlatDeviceId;
    public String PlatId;
    public int LoginType;
    public long LoginAt;
    public String Ads;
    public String Adspos;
    public String MTKey;

    public boolean IsReportedOpenid;
    public boolean IsBindWx;
    public boolean IsBindTel;
    public String Openid;
    public String UnionId;
    public String MiniOpenid;


    private static String Tag = "FNUserinfo";
    private static FNUserinfo smInstance;
    /**
     * Every string field starts as empty rather than null, and every flag starts as false.
     */
    public FNUserinfo(){
        this.FnDeviceId = "";
        this.Token = "";
        this.ztDeviceId = "";
        this.ztSession = "";
        this.IsNewDevice = false;
        this.IsNewUser = false;

        this.FnUid = "";
        this.Nick = "";
        this.Avatar = "";
        this.ChannelId = "";
        this.PlatDeviceId = "";
        this.PlatId = "";
        this.LoginType = 0;
        this.LoginAt = 0;
        this.Ads = "";
        this.Adspos = "";
        this.MTKey = "";

        this.IsReportedOpenid = false;
        this.IsBindWx = false;
        this.IsBindTel = false;
        this.Openid = "";
        this.UnionId = "";
        this.MiniOpenid = "";
    }
    /**
     * The first call creates the instance under the class lock and also ensures a role object
     * exists; later calls return the cached instance without locking.
     */
    public static FNUserinfo getInstance() {
        if (smInstance == null) {
            synchronized (FNUserinfo.class) {
                if (smInstance == null) {
                    smInstance = new FNUserinfo();
                }
                if (role == null){
                    getRoleinfo();
                }
            }
        }
        return smInstance;
    }
    /**
     * Can be replaced, or set to null, by initRoleInfo and initRole; getRoleinfo then recreates a
     * blank one on its next call.
     */
    private static volatile FNRoleinfo role;
    /**
     * Uses double-checked locking on the same class lock as getInstance to create an empty role
     * only once.
     */
    public static FNRoleinfo getRoleinfo(){
        if (role == null){
            synchronized (FNUserinfo.class) {
                if (role == null) role = new FNRoleinfo();
            }
        }
        return role;
    }

    public void initDeviceinfo(String deviceId, String token, boolean isNew) {
        this.FnDeviceId = deviceId;
        this.Token = token;
        this.IsNewDevice = isNew;
    }

    public void initChannelType( String channelType) {
        this.ChannelId = channelType;
    }

    public void initUserInfo(JSONObject jsonInfo) throws JSONException {
        Log.d(Tag, "initUserInfo jsonInfo = " + jsonInfo.toString());

        // optString returns "" for a missing key, so absent fields clear any earlier values
        // instead of keeping them.
        this.FnDeviceId = jsonInfo.optString("fn_deviceid");
        this.FnUid = jsonInfo.optString("fn_uid");
        this.Nick = jsonInfo.optString("nickname");
        this.Avatar = jsonInfo.optString("headimgurl");
        this.ChannelId = jsonInfo.optString("channel_id");
        this.PlatDeviceId = jsonInfo.optString("plat_deviceid");
        this.PlatId = jsonInfo.optString("plat_id");
        this.Openid = jsonInfo.optString("openid");
        // PlatId falls back to Openid; for example, plat_id "" and openid "abc" give PlatId "abc".
        if (TextUtils.isEmpty(this.PlatId) && !TextUtils.isEmpty(this.Openid)){
            this.PlatId = this.Openid;
        }

        this.UnionId = jsonInfo.optString("union_id");
        this.MiniOpenid = jsonInfo.optString("mini_openid");

        // getInt throws JSONException when login_type is missing or not numeric, after the fields
        // above have already been overwritten and before the device ids are persisted.
        int loginType  = jsonInfo.getInt("login_type");
        // Codes 0 and 8 are not stored; for example, a login_type of 8 after an earlier 6 leaves
        // LoginType at 6.
        if (FNLoginType.LoginTypeDialog != loginType && FNLoginType.LoginTypeData != loginType){
            this.LoginType = loginType;
        }

        this.LoginAt = jsonInfo.optLong("login_at");

        // IsReportedOpenid comes from the key "is_new", while IsNewUser comes from "is_new_user".
        this.IsReportedOpenid = jsonInfo.optBoolean("is_new");
        this.IsBindTel = jsonInfo.optBoolean("is_bind_tel");
        this.IsBindWx = jsonInfo.optBoolean("is_bind_wx");
        this.IsNewUser = jsonInfo.optBoolean("is_new_user");
        this.ztDeviceId = jsonInfo.optString("zt_deviceid");
        this.ztSession = jsonInfo.optString("zt_session");
        this.MTKey = jsonInfo.optString("mt_key");
        // Also writes ztDeviceId and FnDeviceId through MKUtil under the keys "ztDeviceId" and
        // "fn_deviceid".
        MKUtil.encode("ztDeviceId",this.ztDeviceId);
        MKUtil.encode("fn_deviceid",this.FnDeviceId);
    }

    public boolean initRoleInfo(FNRoleinfo info) {
        // Same zone keeps the existing role even if other fields differ: stored ZoneId 3 and info
        // ZoneId 3 give true with no change.
        if (info != null && role != null &&  info.ZoneId == role.ZoneId){
            return true;
        }
        // Any other case replaces the role, including with null, and reports false.
        role = info;
        return  false;
    }

    public void initRole(FNRoleinfo roleinfo) {
        // Replaces the role without the zone check that initRoleInfo applies.
        role = roleinfo;
    }

    /**
     * Token, the zt fields, MTKey, LoginType, LoginAt, the bind flags and the new-user and
     * new-device flags keep their values.
     */
    public void resetUserInfo() {
        this.FnDeviceId = "";
        this.FnUid = "";
        this.Nick = "";
        this.Avatar = "";
        this.ChannelId = "";
        this.PlatDeviceId = "";
        this.PlatId = "";

        this.Openid = "";
        this.UnionId = "";
        this.MiniOpenid = "";

        this.IsReportedOpenid = false;
        if(role != null) {
            role.reset();
        }
    }

    public void  LevelUp(int level){
        // Writes straight to the shared role, so role must be non-null; getInstance and
        // getRoleinfo create one, but initRole(null) removes it.
        role.Level = level;
    }
}
