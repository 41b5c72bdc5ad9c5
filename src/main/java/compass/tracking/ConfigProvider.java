/*
 * Lazy initializer that returns the shared Services repository, which CompassTracking.getConfig
 * casts to SessionManager.
 */
package compass.tracking;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.ingest.Services;

public final class ConfigProvider extends Lambda implements Function0 {
    public static final ConfigProvider instance = new ConfigProvider();

    public ConfigProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Services.instance.getRepository();
    }
}
