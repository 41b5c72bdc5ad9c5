/*
 * Provider whose kind value picks which object get builds, each from the one delegate provider.
 * Kinds 0 to 3 give an AnalyticsManager, a SubscriptionViewModel, a DeviceManagementViewModel and
 * a CollectionsViewModel, and any other kind gives a CommentsViewModel.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.content.Context;

import comments.CommentsViewModel;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import devicemanagement.DeviceManagementViewModel;
import app.library2.SubscriptionViewModel;

import collections.CollectionsViewModel;
import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    public final Provider delegate;
    public final int kind;

    @Override
    public final Object get() {
        // The delegate's value is cast to what each kind needs: Context for 0 and 2,
        // ResourceProvider for 1 and 3. Pairing a kind with the wrong delegate throws
        // ClassCastException, and every call returns a new instance.
        switch (kind) {
            case 0: {
                Context context = (Context) delegate.get();
                return new AnalyticsManager(context);
            }
            case 1: {
                ResourceProvider resourceProvider = (ResourceProvider) delegate.get();
                return new SubscriptionViewModel(resourceProvider);
            }
            case 2: {
                Context context = (Context) delegate.get();
                return new DeviceManagementViewModel(context);
            }
            case 3:{
                ResourceProvider resourceProvider = (ResourceProvider) delegate.get();
                return new CollectionsViewModel(resourceProvider);
            }
            default:{
                CommentsViewModel presenter = new CommentsViewModel();
                ServiceRepository serviceRepository = (ServiceRepository) delegate.get();
                return presenter;
            }
        }
    }

    public ProviderFactory(Provider delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
}
