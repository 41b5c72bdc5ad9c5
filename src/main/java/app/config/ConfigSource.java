/*
 * Declares one getter that returns an AnalyticsTracker as the configuration this source supplies.
 */
package app.config;

import app.analytics2.AnalyticsTracker;

public interface ConfigSource {
    public abstract AnalyticsTracker getConfiguration();
}
