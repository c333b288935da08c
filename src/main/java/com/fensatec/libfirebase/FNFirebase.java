/*
 * Fetches two device identifiers for the SDK. getFirebaseToken asks Firebase Messaging for the
 * current FCM registration token asynchronously. It saves the token under "push_token" through
 * MKUtil and, when a user id is present, queues a push-bind mission. getAdId_async reads the
 * Google Play advertising id on a new thread, because that lookup must not run on the main thread.
 * It saves the id under "GpsAdid" only when limit-ad-tracking is off, and queues a device-id sync
 * only if "ztDeviceId" is already stored. Failures in either path are logged and swallowed.
 */
package com.fensatec.libfirebase;

import android.content.Context;
import android.util.Log;

import com.fensatec.missions.FNMissions;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.MKUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;

public class FNFirebase {
    private static final String TAG = FNFirebase.class.getSimpleName();

    public static void getFirebaseToken(){
        try{
            // The listener runs only after the token task finishes; getResult throws when the task
            // failed, and the inner catch absorbs that.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                try{
                // Get new FCM registration token
                    Log.d("FcmMessageService", "Firebase的token是：" + task.getResult());
                    MKUtil.encode("push_token",task.getResult());
                    // The push bind is queued only once a user id is known. It is skipped while
                    // FnUid is empty; a later login binds it.
                    if(!FNUserinfo.getInstance().FnUid.equals("")){
                        FNMissions.addPushBindMission(FNUserinfo.getInstance().FnUid,"","");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void getAdId_async(Context content){
        // 在子线程中获取广告 ID
        new Thread(()->{
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(content);
                final String id = adInfo.getId();
                final boolean isLAT = adInfo.isLimitAdTrackingEnabled();
                // With limit-ad-tracking on, nothing is stored or synced, so any earlier "GpsAdid"
                // value is left as it was.
                if(!isLAT){
                    MKUtil.encode("GpsAdid", id);
                    Log.d(TAG, "getAdID" + id);
                    if (MKUtil.containsKey("ztDeviceId")){
                        FNMissions.addSyncDeviceIdMission(id);
                    }
                }

            } catch (Exception exception) {
                Log.e(TAG, "getAdID" + exception.getMessage());
            }
        }).start();
    }
}
