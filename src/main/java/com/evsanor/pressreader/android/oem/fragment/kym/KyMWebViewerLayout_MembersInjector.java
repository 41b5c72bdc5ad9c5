/*
 * Dagger members injector that fills KyMWebViewerLayout's advertisementFramework field.
 * injectMembers asks the provider for an AdViewFactory on every call and passes it to the static
 * setter. Generated components can also call that setter directly with a value they already hold.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import ui.ad.AdViewFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KyMWebViewerLayout_MembersInjector implements MembersInjector<KyMWebViewerLayout> {
    private final Provider<AdViewFactory> advertisementFrameworkProvider;

    public KyMWebViewerLayout_MembersInjector(Provider<AdViewFactory> provider) {
        this.advertisementFrameworkProvider = provider;
    }

    public void injectMembers(KyMWebViewerLayout kyMWebViewerLayout) {
        injectAdvertisementFramework(kyMWebViewerLayout, this.advertisementFrameworkProvider.get());
    }

    public static MembersInjector<KyMWebViewerLayout> create(Provider<AdViewFactory> provider) {
        return new KyMWebViewerLayout_MembersInjector(provider);
    }

    public static void injectAdvertisementFramework(KyMWebViewerLayout kyMWebViewerLayout, AdViewFactory adViewFactory) {
        // Assigns the field directly, so the field must be visible from this package.
        kyMWebViewerLayout.advertisementFramework = adViewFactory;
    }
}
