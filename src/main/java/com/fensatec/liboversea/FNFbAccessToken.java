/*
 * Holds a Facebook access token, its user id and its expiry in epoch milliseconds, and checks that
 * expiry against the device clock.
 */
package com.fensatec.liboversea;

import java.util.Date;

public class FNFbAccessToken {
        private String accessToken;
        private String UserID;
        private Long expires;
       public FNFbAccessToken(String accessToken,String userid,Long expires){
           this.accessToken = accessToken;
           this.UserID = userid;
           this.expires = expires;

       }

       /**
        * True only while the current time in milliseconds is strictly below expires; an expiry of
        * 0, as read back from an unusable cache entry, is always expired. A null expires throws
        * here on unboxing.
        */
       public boolean isNotExpired(){
           Date date = new Date();
           if(date.getTime() < expires){
               return true;
           }
           return false;
       }
        public String getAccessToken() {
            return accessToken;
        }
        public String getUserID(){
           return UserID;
        }

        public Long getExpires() {
            return expires;
        }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpires(Long expires) {
        this.expires = expires;
    }
}
