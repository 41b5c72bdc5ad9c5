// Stands in for the Braze (Appboy) SDK's Firebase push handling: it recognises the pushes Braze sent and shows nothing for them.
package com.appboy;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class AppboyFirebaseMessagingService {
    public static boolean isBrazePushNotification(RemoteMessage remoteMessage) {
        return "true".equals(remoteMessage.getData().get("_ab"));
    }

    /**
     * Returns whether the message was a Braze push (and so is taken here).
     */
    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        return isBrazePushNotification(remoteMessage);
    }
}
