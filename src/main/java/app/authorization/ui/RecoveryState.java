/*
 * States that ProviderStore publishes on stateFlow. Idle is the initial value, and Loading is set
 * when a recovery request starts. SocialProviderState carries the provider looked up for
 * ShowLoginError. RecoveryStateError and RecoveryStateSuccess each wrap one value and compare by
 * it.
 */
package app.authorization.ui;

import app.base.Marker;
import app.oauth.AuthMethod;

import kotlin.jvm.internal.Intrinsics;

public interface RecoveryState extends  Marker {
    final class Idle implements RecoveryState {
        public static final Idle INSTANCE = new Idle();

    }

    /**
     * The provider may be null: equals uses Intrinsics.areEqual, and hashCode maps null to 0.
     */
    final class SocialProviderState implements RecoveryState {
        public final AuthMethod provider;

        public String toString() {
            return "SocialProviderState(provider=" + this.provider + ')' ;
        }

        public SocialProviderState(AuthMethod provider) {
            super();
            this.provider = provider;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof RecoveryState.SocialProviderState)) {
                return false;
            } else {
                RecoveryState.SocialProviderState that = (RecoveryState.SocialProviderState) other;
                return Intrinsics.areEqual(this.provider, that.provider);
            }
        }

        public int hashCode() {
            return this.provider == null ? 0 : this.provider.hashCode();
        }

    }

    final class RecoveryStateError implements RecoveryState {
        public final Throwable error;

        public String toString() {
            return "RecoveryStateError(error=" + this.error + ')';
        }

        /**
         * The Throwable must be non-null, and hashCode relies on that.
         */
        public RecoveryStateError(Throwable error) {
            super();
            Intrinsics.checkNotNullParameter(error, "error");
            this.error = error;
        }

        /**
         * Throwable itself does not override equals, so two errors match only when they hold the
         * same exception object, unless a subclass defines equality.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof RecoveryState.RecoveryStateError)) {
                return false;
            } else {
                RecoveryState.RecoveryStateError that = (RecoveryState.RecoveryStateError) other;
                return Intrinsics.areEqual(this.error, that.error);
            }
        }

        public int hashCode() {
            return this.error.hashCode();
        }

    }

    final class RecoveryStateSuccess implements RecoveryState {
        public final String userName;

        public String toString() {
            return "RecoveryStateSuccess(userName=" + this.userName + ')';
        }

        public RecoveryStateSuccess(String userName) {
            super();
            this.userName = userName;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof RecoveryState.RecoveryStateSuccess)) {
                return false;
            } else {
                RecoveryState.RecoveryStateSuccess that = (RecoveryState.RecoveryStateSuccess) other;
                return Intrinsics.areEqual(this.userName, that.userName);
            }
        }

        public int hashCode() {
            return this.userName.hashCode();
        }

    }

    /**
     * ProviderStore sets this just before it sends a recovery request.
     */
    final class Loading implements RecoveryState {
        public static final Loading INSTANCE = new Loading();

    }
}
