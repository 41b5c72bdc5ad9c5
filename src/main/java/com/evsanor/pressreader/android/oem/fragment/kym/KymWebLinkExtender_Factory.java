/*
 * Dagger provider for KymWebLinkExtender that holds providers for the Context, the AppToken and
 * the ServiceRepository. Each get() resolves all three and builds a new extender, so this class
 * caches nothing and any scoping is left to whatever wraps it.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import android.content.Context;

import app.connection.ServiceRepository;

import javax.inject.Provider;

import login.AppToken;

public final class KymWebLinkExtender_Factory implements Provider {
    private final Provider<AppToken> appTokenProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ServiceRepository> serviceManagerProvider;

    public KymWebLinkExtender_Factory(Provider<Context> provider, Provider<AppToken> provider2, Provider<ServiceRepository> provider3) {
        this.contextProvider = provider;
        this.appTokenProvider = provider2;
        this.serviceManagerProvider = provider3;
    }

    @Override // inject.Provider
    public KymWebLinkExtender get() {
        return newInstance(this.contextProvider.get(), this.appTokenProvider.get(), this.serviceManagerProvider.get());
    }

    public static KymWebLinkExtender_Factory create(Provider<Context> provider, Provider<AppToken> provider2, Provider<ServiceRepository> provider3) {
        return new KymWebLinkExtender_Factory(provider, provider2, provider3);
    }

    /**
     * Static so generated code can build an extender from values it has already resolved, without
     * going through a factory instance.
     */
    public static KymWebLinkExtender newInstance(Context context, AppToken appToken, ServiceRepository serviceRepository) {
        return new KymWebLinkExtender(context, appToken, serviceRepository);
    }
}
