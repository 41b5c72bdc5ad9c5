/*
 * Holds two ad view factories; MixedFactory.selectProvider returns secondary for first-partner
 * builds and primary otherwise.
 */
package app.di3;

import ui.ad.AdViewFactory;

public final class ProviderPair {

    public final AdViewFactory primary;
    public final AdViewFactory secondary;

    public ProviderPair(AdViewFactory adViewFactory, AdViewFactory adViewFactory2) {
        primary = adViewFactory;
        secondary = adViewFactory2;
    }
}
