/*
 * Defines the about screen's states: an empty initial state returned by createInitialState, and a
 * configuration state pairing the app configuration with the version text. ConfigurationState
 * rejects null for both fields, so hashCode and equals can use them directly, and it compares by
 * both values.
 */
package about;

import kotlin.jvm.internal.Intrinsics;

import app.settings2.AppConfig;

public interface ViewState extends app.base.Marker {

    final class EmptyState implements ViewState {
        public static final EmptyState INSTANCE = new EmptyState();
    }

    final class ConfigurationState implements ViewState {
        public final AppConfig appConfiguration;
        public final String version;

        public ConfigurationState(final AppConfig appConfiguration, final String version) {
            Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
            Intrinsics.checkNotNullParameter(version, "version");
            this.appConfiguration = appConfiguration;
            this.version = version;
        }

        @Override
        public final String toString() {
            return "ConfigurationState(appConfiguration=" + this.appConfiguration + ", version=" + this.version + ')';
        }

        @Override
        public final int hashCode() {
            int result = this.appConfiguration.hashCode();
            // Combines the two hashes with the usual multiplier of 31, so states that are equal by
            // equals also hash equally.
            result = result * 31 + this.version.hashCode();
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ConfigurationState)) {
                return false;
            } else {
                ConfigurationState state = (ConfigurationState) other;
                // Checks the configuration first and returns false on a mismatch without looking
                // at the version.
                if (!Intrinsics.areEqual(this.appConfiguration, state.appConfiguration)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.version, state.version);
                }
            }
        }
    }
}
