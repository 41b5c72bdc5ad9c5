/*
 * Holds the Appboy and radio modules in public fields that start null.
 */
package app.di3;

import app.messaging.AppboyModule;
import app.playback.RadioModule;

public final class ServiceModuleHolder {
    public AppboyModule preferencesModule;
    public RadioModule radioModule;
}
