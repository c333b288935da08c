/*
 * Receives Firebase Cloud Messaging events while the app runs and turns notification messages into
 * a local system notification. onMessageReceived takes the title and body from the message and
 * passes them to startNotification. startNotification registers a high-importance channel on
 * Android O and later, then builds a notification that opens the app's launcher activity when
 * tapped and cancels itself. onNewToken keeps the stored push token current and rebinds it to the
 * logged-in user, the same way FNFirebase.getFirebaseToken does at startup. The remaining
 * overrides only log or defer to the base class.
 */
package com.fensatec.libfirebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fensatec.FNContext;
import com.fensatec.missions.FNMissions;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.MKUtil;
import com.fensatec.util.ResourceUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessageService extends FirebaseMessagingService {
    public static String TAG = "FcmMessageService:";
    //创建
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    // 启动
    @Override
    public ComponentName startService(Intent service) {
        Log.d(TAG, "startService");
        return super.startService(service);
    }

    //销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    /**
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null){
            Log.d(TAG, "FcmMessageService Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        if (remoteMessage.getNotification() != null){
            Log.d(TAG, "FcmMessageService Message Notification Body: " + remoteMessage.getNotification().getBody());
            String title =  remoteMessage.getNotification().getTitle();
            String content =  remoteMessage.getNotification().getBody();
            // A message with a title but no body shows nothing; a null title is still passed
            // through when a body exists.
            if (remoteMessage.getNotification().getBody() != null){
                startNotification(title,content);
            }

        }
    }


    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        MKUtil.encode("push_token",token);
        if(!FNUserinfo.getInstance().FnUid.equals("")){
            FNMissions.addPushBindMission(FNUserinfo.getInstance().FnUid,"","");
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        super.onSendError(msgId, e);
    }

    /**
     * 自定义通知栏和自定义内容
     */

    public void startNotification(String title , String body) {
        //1.获取一个通知管理器
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //2.创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "id" must match the id passed to the builder below, or the
            // notification has no channel on Android O and later. Creating a channel that already
            // exists on each push does not reset settings the user has changed.
            NotificationChannel channel = new NotificationChannel("id", "unKnowName",
                    NotificationManager.IMPORTANCE_HIGH);
            //创建渠道
            channel.setLightColor(Color.RED);//指示灯
            channel.enableLights( true);//开启指示灯
            channel.setDescription("这是渠道描述");
            //把channel注册到NotificationManager中
            notificationManager.createNotificationChannel(channel);
        }
        //创建点击之后的pendingIntent
        Intent continueIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // From Android S a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE there.
        // The older branch uses FLAG_ONE_SHOT, so that intent can fire only once. Both use request
        // code 111 and open the app's launcher activity.
        PendingIntent pi;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pi = PendingIntent.getActivity(this, 111, continueIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else{
            pi = PendingIntent.getActivity(this, 111, continueIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        //3.通知构造器
        String fn_push_icon_name = FNUtils.getApplicationMetaData("FN_PUSH_ICON");
        Notification notification = new NotificationCompat.Builder(this,"id")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourcesIdByName(FNContext.getInstance().getApplicationContext(), "drawable", fn_push_icon_name)))   //设置启动大图标
                .setSmallIcon(ResourceUtil.getResourcesIdByName(FNContext.getInstance().getApplicationContext(), "drawable", fn_push_icon_name))            //设置设置小图标
                .setContentTitle(title)                       // 设置通知标题
                .setContentText(body)                   // 设置消息内容
                .setContentIntent(pi)   // 指定通知被点击时的意图
                .setAutoCancel(true)                    // 是否自动取消
                .build();
        //4.显示通知
        notificationManager.notify(111, notification);
    }
}
