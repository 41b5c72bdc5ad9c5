/*
 * Defines the events the catalog screen receives, each a small type that implements Event. Events
 * with data are value types: equals checks the type and then each field, hashCode mixes the fields
 * with the multiplier 31, and toString prints every field. Events without data are single shared
 * instances, or plain classes, that compare by identity because they keep Object's equals. Several
 * constructors fix a field to a constant, so only the other fields vary between instances.
 */
package app.catalog.ui2;

import app.base.Event;
import app.catalog.Newspaper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import jp.i_2;

public interface CatalogEvent extends Event {

    /**
     * Finish signal whose code is always 0, because the only constructor sets it to 0.
     */
    public final class OnFinish implements CatalogEvent {
        public final int code;

        @Override
        public final String toString() {
            return "OnFinish(code=" + this.code + ')';
        }

        public OnFinish() {
            this.code = 0;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnFinish)) {
                return false;
            }
            OnFinish event = (OnFinish)other;
            // With code fixed at 0, any two OnFinish instances are equal.
            return this.code == event.code;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.code);
        }
    }

    /**
     * Has no fields and no equals override, so two OpenTips objects are equal only when they are
     * the same object.
     */
    public final class OpenTips implements CatalogEvent {
    }

    public final class OnDismiss implements CatalogEvent {
        /**
         * Created once in the static block. Compare events against this INSTANCE.
         */
        public static final CatalogEvent.OnDismiss INSTANCE;
        static {
            CatalogEvent.OnDismiss instance = new OnDismiss();
            INSTANCE = instance;
        }
    }

    public final class OnHide implements CatalogEvent {
        /**
         * OnHide, OnShow, OnCancel, OnRetry, OnRefresh and OnReload all repeat this
         * single-instance pattern.
         */
        public static final OnHide INSTANCE;
        static {
            OnHide instance = new OnHide();
            INSTANCE = instance;
        }
    }

    public final class OnShow implements CatalogEvent {
        public static final OnShow INSTANCE;
        static {
            OnShow instance = new OnShow();
            INSTANCE = instance;
        }
    }

    public final class OnCancel implements CatalogEvent {
        public static final OnCancel INSTANCE;
        static {
            OnCancel instance = new OnCancel();
            INSTANCE = instance;
        }
    }

    public final class OnRetry implements CatalogEvent {
        public static final OnRetry INSTANCE;
        static {
            OnRetry instance = new OnRetry();
            INSTANCE = instance;
        }
    }

    public final class OnRefresh implements CatalogEvent {
        public static final OnRefresh INSTANCE;
        static {
            OnRefresh instance = new OnRefresh();
            INSTANCE = instance;
        }
    }

    public final class ServicesChanged implements CatalogEvent {
        /**
         * Same single instance, created by a field initializer instead of a static block. Both
         * forms run once, at class initialization.
         */
        public static final ServicesChanged INSTANCE = new ServicesChanged();
    }

    public final class OnReload implements CatalogEvent {
        public static final OnReload INSTANCE;
        static {
            OnReload instance = new OnReload();
            INSTANCE = instance;
        }
    }

    /**
     * Carries a selected issue date. The only constructor always sets openOnSelectedDate to false.
     */
    public final class OnDateSelected implements CatalogEvent {
        public final IssueDateInfo issueInfo;
        public final boolean openOnSelectedDate;

        @Override
        public final String toString() {
            return "OnDateSelected(issueInfo=" + this.issueInfo + ", openOnSelectedDate=" + this.openOnSelectedDate + ')';
        }

        public OnDateSelected(IssueDateInfo issueInfo) {
            super();
            this.issueInfo = issueInfo;
            // Fixed at false here, so this constructor can never set the flag to true.
            this.openOnSelectedDate = false;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnDateSelected)) {
                return false;
            }
            OnDateSelected event = (OnDateSelected) other;
            // Both the issue info, compared through i_2.a, and the flag must match.
            return i_2.a(this.issueInfo, event.issueInfo) && this.openOnSelectedDate == event.openOnSelectedDate;
        }

        @Override
        public final int hashCode() {
            // issueInfo is dereferenced, so a null issue info makes hashCode throw
            // NullPointerException.
            int issueHash = this.issueInfo.hashCode();
            // Example: with issueInfo hashing to 10 and the flag false, the result is 10*31+0 =
            // 310.
            return issueHash * 31 + (this.openOnSelectedDate ? 1 : 0);
        }
    }

    /**
     * Carries a subscription checked flag. Equality and the hash depend only on that one boolean.
     */
    public final class OnSetSubscription implements CatalogEvent {
        public final boolean isChecked;

        @Override
        public final String toString() {
            return "OnSetSubscription(isChecked=" + this.isChecked + ')';
        }

        public OnSetSubscription(boolean isChecked) {
            this.isChecked = isChecked;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnSetSubscription)) {
                return false;
            }
            OnSetSubscription event = (OnSetSubscription)other;
            return this.isChecked == event.isChecked;
        }

        @Override
        public final int hashCode() {
            // Maps true to 1 and false to 0, the same values the other boolean hashes in this file
            // use.
            return this.isChecked ? 1 : 0;
        }
    }

    /**
     * Same shape as OnSetSubscription, for the include-supplements flag.
     */
    public final class OnSetIncludeSupplements implements CatalogEvent {
        public final boolean isChecked;

        @Override
        public final String toString() {
            return "OnSetIncludeSupplements(isChecked=" + this.isChecked + ')';
        }

        public OnSetIncludeSupplements(boolean isChecked) {
            this.isChecked = isChecked;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CatalogEvent.OnSetIncludeSupplements)) {
                return false;
            }
            OnSetIncludeSupplements event = (OnSetIncludeSupplements)other;
            return this.isChecked == event.isChecked;
        }

        @Override
        public final int hashCode() {
            return this.isChecked ? 1 : 0;
        }
    }

    /**
     * Holds a Boolean object rather than a primitive, so isOrdering can be true, false or null.
     */
    public final class ButtonsStateUpdate implements CatalogEvent {
        public final Boolean isOrdering;

        public ButtonsStateUpdate() {
            // The no-argument form delegates with null, so it stores the same isOrdering as
            // ButtonsStateUpdate(null).
            this((Boolean)null);
        }

        @Override
        public final String toString() {
            return "ButtonsStateUpdate(isOrdering=" + this.isOrdering + ')';
        }

        public ButtonsStateUpdate(Boolean isOrdering) {
            super();
            this.isOrdering = isOrdering;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ButtonsStateUpdate)) {
                return false;
            }
            ButtonsStateUpdate event = (ButtonsStateUpdate) other;
            return i_2.a(this.isOrdering, event.isOrdering);
        }

        @Override
        public final int hashCode() {
            Boolean ordering = this.isOrdering;
            // Null hashes to 0, so a null isOrdering never throws here, unlike the non-null fields
            // of the other events.
            return ordering == null ? 0 : ordering.hashCode();
        }
    }

    /**
     * Reports a masthead height together with an offline flag.
     */
    public final class OnMastheadLoad implements CatalogEvent {
        public final int height;
        public final boolean isOffline;

        @Override
        public final String toString() {
            return "OnMastheadLoad(height=" + this.height + ", isOffline=" + this.isOffline + ')';
        }

        /**
         * Both values are stored unchecked, so a negative height is kept as given.
         */
        public OnMastheadLoad(int height, boolean isOffline) {
            super();
            this.height = height;
            this.isOffline = isOffline;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnMastheadLoad)) {
                return false;
            }
            OnMastheadLoad event = (OnMastheadLoad) other;
            // Height is compared first. A different height returns false without checking
            // isOffline.
            if (this.height != event.height) {
                return false;
            } else {
                return this.isOffline == event.isOffline;
            }
        }

        @Override
        public final int hashCode() {
            int heightHash = Integer.hashCode(this.height);
            // Example: height 120 and isOffline true give 120*31+1 = 3721.
            return heightHash * 31 + (this.isOffline ? 1 : 0);
        }
    }

    /**
     * Carries the newspaper to set. Equality goes through i_2.a, and the hash is the newspaper's
     * own hash, so a null newspaper throws in hashCode.
     */
    public final class OnSetNewspaper implements CatalogEvent {
        public final Newspaper newspaper;

        @Override
        public final String toString() {
            return "OnSetNewspaper(newspaper=" + this.newspaper + ')';
        }

        public OnSetNewspaper(Newspaper newspaper) {
            super();
            this.newspaper = newspaper;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnSetNewspaper)) {
                return false;
            }
            OnSetNewspaper event = (OnSetNewspaper) other;
            return i_2.a(this.newspaper, event.newspaper);
        }

        @Override
        public final int hashCode() {
            return this.newspaper.hashCode();
        }
    }

    /**
     * Carries the service chosen as source, compared through i_2.a.
     */
    public final class SelectSource implements CatalogEvent {
        public final Service service;

        @Override
        public final String toString() {
            return "SelectSource(service=" + this.service + ')';
        }

        public SelectSource(Service service) {
            super();
            // Stored as given. A null service is accepted here but fails once hashCode reads
            // serviceId.
            this.service = service;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SelectSource)) {
                return false;
            }
            SelectSource event = (SelectSource) other;
            return i_2.a(this.service, event.service);
        }

        @Override
        public final int hashCode() {
            // The long serviceId is narrowed to int, which keeps only its low 32 bits. For
            // example, 4294967297 hashes to 1.
            return (int)this.service.serviceId;
        }
    }

    /**
     * Same shape as OnSetNewspaper but a distinct type, so an UpdatePreviewSize never equals an
     * OnSetNewspaper that holds the same newspaper.
     */
    public final class UpdatePreviewSize implements CatalogEvent {
        public final Newspaper newspaper;

        @Override
        public final String toString() {
            return "UpdatePreviewSize(newspaper=" + this.newspaper + ')';
        }

        public UpdatePreviewSize(Newspaper newspaper) {
            super();
            this.newspaper = newspaper;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UpdatePreviewSize)) {
                return false;
            }
            UpdatePreviewSize event = (UpdatePreviewSize) other;
            return i_2.a(this.newspaper, event.newspaper);
        }

        @Override
        public final int hashCode() {
            return this.newspaper.hashCode();
        }
    }
}
