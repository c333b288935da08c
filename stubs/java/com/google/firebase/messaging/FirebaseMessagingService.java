// Stand-in for Firebase Cloud Messaging: FirebaseMessagingService, the service FCM starts to hand the app a push
// message (ACTION_MESSAGING_EVENT, the message as extras) or a new registration token (ACTION_NEW_TOKEN, EXTRA_TOKEN).
// Apps override the callbacks; the base ones do nothing.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";
    /** Extra of a messaging event; "deleted_messages" means the server dropped pending messages. */
    public static final String EXTRA_MESSAGE_TYPE = "message_type";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                if ("deleted_messages".equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
                    onDeletedMessages();
                } else {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                }
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
