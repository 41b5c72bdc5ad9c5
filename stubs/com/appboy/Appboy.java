// Stands in for the Braze (Appboy) SDK's entry point: it keeps the current user and the subscribers on this device and sends nothing (no network, no tracking).
package com.appboy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.appboy.events.ContentCardsUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.events.IValueCallback;
import com.appboy.models.outgoing.AppboyProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import bo.app.c2_2;

public class Appboy {
    private static Appboy instance;

    private final String deviceId = UUID.randomUUID().toString();
    private AppboyUser currentUser = new AppboyUser(null);
    private String pushToken;
    private final List<IEventSubscriber<ContentCardsUpdatedEvent>> contentCardsSubscribers = new ArrayList<>();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void changeUser(String userId) {
        currentUser = new AppboyUser(userId);
    }

    /**
     * The push token is kept on this device only.
     */
    public void registerAppboyPushMessages(String registrationId) {
        pushToken = registrationId;
    }

    /**
     * Events are not sent anywhere.
     */
    public void logCustomEvent(String eventName, AppboyProperties properties) {
    }

    public synchronized void subscribeToContentCardsUpdates(IEventSubscriber<ContentCardsUpdatedEvent> subscriber) {
        contentCardsSubscribers.add(subscriber);
    }

    public synchronized <T> void removeSingleSubscription(IEventSubscriber<T> subscriber, Class<T> eventClass) {
        contentCardsSubscribers.remove(subscriber);
    }

    /**
     * There is no server to ask for cards, so no update follows.
     */
    public void requestContentCardsRefresh(boolean fromOfflineStorage) {
    }

    public static void A(Appboy appboy, c2_2 event) {
    }

    public static void G(Appboy appboy, IValueCallback callback) {
    }

    public static void c(Appboy appboy, String value) {
    }

    public static void g(Appboy appboy, c2_2 event) {
    }

    public static void n(Appboy appboy, Activity activity) {
    }

    public static void q(Appboy appboy) {
    }

    public static void z(Appboy appboy, Intent intent) {
    }
}
