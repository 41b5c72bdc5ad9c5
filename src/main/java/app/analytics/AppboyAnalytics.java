/*
 * Holds an Appboy instance together with its provider config; both are set once, in the
 * constructor.
 */
package app.analytics;

import app.providers.ProviderConfig;

import com.appboy.Appboy;

public final class AppboyAnalytics {
    public final Appboy appboy;
    public final ProviderConfig config;

    public AppboyAnalytics(final Appboy appboy, final ProviderConfig config) {
        this.appboy = appboy;
        this.config = config;
    }
}
