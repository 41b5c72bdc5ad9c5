/*
 * Defines the events a sign-in screen sends to ProviderStore.handleAction. That method matches the
 * four argument-free singletons with Intrinsics.areEqual and the classes that carry data with
 * instanceof. None of the singletons overrides equals, so a singleton must be passed as its
 * INSTANCE; a second instance would match no branch. The classes that carry data compare by value
 * where they define equals.
 */
package app.authorization.ui;

import android.content.Intent;

import app.base.Event;
import app.oauth.AuthMethod;

import kotlin.jvm.internal.Intrinsics;

public interface AuthorizationAction extends Event {
    final class NavigateBack implements AuthorizationAction {
        public static final NavigateBack INSTANCE = new NavigateBack();

    }

    final class ShowLoginError implements AuthorizationAction {
        public static final ShowLoginError INSTANCE = new ShowLoginError();

    }

    final class ShowRecovery implements AuthorizationAction {
        public static final ShowRecovery INSTANCE = new ShowRecovery();

    }

    final class ForwardPermissionResult implements AuthorizationAction {
        public static final ForwardPermissionResult INSTANCE = new ForwardPermissionResult();

    }

    /**
     * Holds the three strings as given, with no null checks. It overrides neither equals nor
     * hashCode, so two Login objects are equal only when they are the same object.
     */
    final class Login implements AuthorizationAction {
        public final String userName;
        public final String password;
        public final String service;

        public Login(String userName, String password, String service) {
            this.userName = userName;
            this.password = password;
            this.service = service;
        }
    }

    /**
     * Wraps an activity result. handleAction passes the three values unchanged to the client
     * config repository's onActivityResult.
     */
    final class SocialNetworkActivityResult implements AuthorizationAction {
        public final int requestCode;

        public final int resultCode;

        public final Intent data;

        /**
         * Worked: requestCode 1, resultCode -1 and data null give (1*31 + -1)*31 + 0 = 930. A null
         * Intent adds 0, so hashing never calls a method on it.
         */
        public int hashCode() {
            int result = Integer.hashCode(this.requestCode);
            result = result * 31 + this.resultCode;
            result = result * 31 + (this.data == null ? 0 : this.data.hashCode());
            return result;
        }

        public String toString() {
            return "SocialNetworkActivityResult(requestCode=" + this.requestCode + ", resultCode=" + this.resultCode + ", data=" + this.data + ')';
        }

        public SocialNetworkActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        /**
         * Two results are equal when both codes match and the Intents are equal.
         * Intrinsics.areEqual treats two nulls as equal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof AuthorizationAction.SocialNetworkActivityResult)) {
                return false;
            } else {
                AuthorizationAction.SocialNetworkActivityResult that = (AuthorizationAction.SocialNetworkActivityResult) other;
                if (this.requestCode != that.requestCode) {
                    return false;
                } else if (this.resultCode != that.resultCode) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.data, that.data);
                }
            }
        }

    }

    /**
     * Requests password recovery for one user name. handleAction sends that name as logonName to
     * the recovery endpoint.
     */
    final class RecoveryAction implements AuthorizationAction {
        public final String userName;

        public String toString() {
            return "RecoveryAction(userName=" + this.userName + ')';
        }

        public RecoveryAction(String userName) {
            super();
            // The non-null check here lets hashCode call userName.hashCode() without a guard.
            Intrinsics.checkNotNullParameter(userName, "userName");
            this.userName = userName;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof AuthorizationAction.RecoveryAction)) {
                return false;
            } else {
                AuthorizationAction.RecoveryAction that = (AuthorizationAction.RecoveryAction) other;
                return Intrinsics.areEqual(this.userName, that.userName);
            }
        }

        public int hashCode() {
            return this.userName.hashCode();
        }

    }

    /**
     * Asks to switch the sign-in provider. handleAction fetches a token in the background and
     * hands this provider to the success callback.
     */
    final class OnServiceChangeRequired implements AuthorizationAction {
        public final AuthMethod provider;

        public String toString() {
            return "OnServiceChangeRequired(provider=" + this.provider + ')';
        }

        public OnServiceChangeRequired(AuthMethod provider) {
            super();
            this.provider = provider;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof AuthorizationAction.OnServiceChangeRequired)) {
                return false;
            } else {
                AuthorizationAction.OnServiceChangeRequired that = (AuthorizationAction.OnServiceChangeRequired) other;
                return Intrinsics.areEqual(this.provider, that.provider);
            }
        }

        public int hashCode() {
            return this.provider.hashCode();
        }

    }
}
