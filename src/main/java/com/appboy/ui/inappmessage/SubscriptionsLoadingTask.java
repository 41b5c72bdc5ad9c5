package com.appboy.ui.inappmessage;

import app.connection.Resource;
import app.subscriptions.SubscriptionRepository;

import util.BundleUtils;

/**
 * Posted to the main thread before the subscriptions are fetched again: the shared subscriptions
 * state goes to Loading, keeping its data, until the refreshed list is posted as Success.
 */
public final class SubscriptionsLoadingTask implements Runnable {
    public static final SubscriptionsLoadingTask INSTANCE = new SubscriptionsLoadingTask();

    @Override
    public final void run() {
        SubscriptionRepository.subject.onNext(BundleUtils.toLoading(SubscriptionRepository.subject.getValue()));
    }
}
