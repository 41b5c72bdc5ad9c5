// Stands in for Firebase Cloud Messaging and the messaging service behind it, which here is on this
// machine: at the app's first start it issues the app one token and hands it to the app's messaging
// service as a new token; a message sent to that token (send, the app's server's side) is handed to
// the app's messaging service as Play services hands it. No topic is subscribed.
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseMessaging {
    private static final Map<String, Context> devices = new ConcurrentHashMap<>();
    private static FirebaseMessaging instance;
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The app's start (FirebaseInitProvider): the install's token, a new one handed to the app's messaging service. */
    public static void start(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
            deliver(context, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
        }
        getInstance().token = token;
        devices.put(token, context.getApplicationContext());
    }

    /** Sends a data message to the app holding the token; false when no app on this machine holds it. */
    public static boolean send(String token, Map<String, String> data) {
        Context context = token == null ? null : devices.get(token);
        if (context == null) {
            return false;
        }
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // Received on the app's main thread, as the messaging broadcast is, then handed to its service.
        new Handler(context.getMainLooper()).post(() -> deliver(context, intent));
        return true;
    }

    /** Starts the app's messaging service (the one taking MESSAGING_EVENT) with the intent. */
    private static void deliver(Context context, Intent intent) {
        ResolveInfo service = context.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        if (service != null) {
            context.startService(intent.setComponent(new ComponentName(context.getPackageName(), service.serviceInfo.name)));
        }
    }

    /**
     * The token issued to this app, or a failure before the app has started.
     */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        if (token != null) {
            source.setResult(token);
        } else {
            source.setException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        return source.getTask();
    }

    public String blockingGetToken() throws IOException {
        if (token == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return token;
    }

    /**
     * Fails: no messaging service takes the subscription.
     */
    public Task<Void> subscribeToTopic(String topic) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setException(new IOException("SERVICE_NOT_AVAILABLE"));
        return source.getTask();
    }

    public boolean isAutoInitEnabled() {
        return false;
    }
}
