/*
 * Mutable holder for two RadioModule fields and one AppboyModule field, all left null by the
 * constructor.
 */
package app.di2;

import app.playback.RadioModule;

import app.messaging.AppboyModule;

public final class ComponentModules {
    public RadioModule appModule;
    public RadioModule networkModule;
    public AppboyModule storeModule;

    public ComponentModules() {
    }
}
