/*
 * Mutable holder for one game role whose public fields callers read and write directly; FNUserinfo
 * keeps one shared instance.
 */
package com.fensatec.user;

import android.text.TextUtils;
import android.util.Log;

public class FNRoleinfo {
    public int Level;
    public int ZoneId;
    public String RoleIdStr;
    public int RoleId;
    public String Name;
    public boolean IsGs;
    public String Uid;
    public String Avatar;
    public long OpenZoneTime;

    public FNRoleinfo() {
    }

    public FNRoleinfo(int zoneId, String roleId, String name) {

        this.ZoneId = zoneId;
        this.RoleIdStr = roleId;
        this.Name = name;
        this.IsGs = false;
    }

    /**
     * Uses roleId as the display name when name is empty; a null or non-numeric roleId is only
     * logged and leaves RoleId at 0.
     */
    public FNRoleinfo(int zoneId, String roleId, String name, boolean isGs,String uid,String avatar) {
        this.ZoneId = zoneId;
        this.Name = name;
        this.IsGs = isGs;
        if (TextUtils.isEmpty(name)){
            this.Name = roleId;
        }
        this.RoleIdStr = roleId;
        try {
            this.RoleId = Integer.parseInt(roleId);
        }catch (Exception e){
            Log.d("FNRoleinfo", "FNRoleinfo: "+e.toString());
        }
        this.Uid = uid;
        this.Avatar = avatar;
    }

    /**
     * Prefers the string id: RoleIdStr empty and RoleId 42 gives "42", while RoleId 0 returns
     * RoleIdStr unchanged, even if null.
     */
    public String getRoleId() {
        String tmp =  this.RoleIdStr;
        if (TextUtils.isEmpty(tmp) && this.RoleId > 0){
            tmp = "" + this.RoleId;
        }
        return  tmp;
    }

    /**
     * RoleIdStr, Uid, Avatar and OpenZoneTime keep their values, so getRoleId can still return the
     * old string id.
     */
    public void reset() {
        this.RoleId = 0;
        this.ZoneId = 0;
        this.Level = 0;
        this.IsGs = false;
        this.Name = "";
    }
}
