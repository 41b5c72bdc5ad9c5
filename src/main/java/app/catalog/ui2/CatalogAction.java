/*
 * Defines the actions the catalog screen can emit, each a small value type that implements Action.
 * Types that carry data override equals, hashCode and toString, so two actions with the same
 * fields compare equal. Types without data are kept as single shared instances that compare by
 * identity, because they inherit Object's equals. Several constructors fix some fields to
 * constants, so callers choose only the remaining ones.
 */
package app.catalog.ui2;

import app.base.Action;
import app.catalog.Newspaper;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Objects;

import jp.i_2;

public interface CatalogAction extends Action {
    /**
     * Carries a finish code. Two Finish actions are equal when their codes match.
     */
    public final class Finish implements CatalogAction {
        public final int code;

        @Override
        public final String toString() {
            // Output looks like Finish(code=3), with the closing parenthesis appended as a char.
            return "Finish(code=" + this.code + ')';
        }

        /**
         * The code is stored as given, and no range is checked.
         */
        public Finish(int code) {
            this.code = code;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Finish)) {
                return false;
            }
            Finish action = (Finish)other;
            return this.code == action.code;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(this.code);
        }
    }

    /**
     * Stateless, so compare against INSTANCE: equals is identity, and a freshly built OnBack would
     * not match it.
     */
    public final class OnBack implements CatalogAction {
        public static final OnBack INSTANCE;
        static {
            // Built once when the class is initialized, so every reader sees the same object.
            CatalogAction.OnBack instance = new OnBack();
            INSTANCE = instance;
        }
    }
    /**
     * Same single-instance pattern as OnBack.
     */
    public final class OnRestart implements CatalogAction {
        public static final OnRestart INSTANCE;
        static {
            CatalogAction.OnRestart instance = new OnRestart();
            INSTANCE = instance;
        }
    }
    /**
     * Error dialog request whose title is always R.string.error_dialog_title. Only the message
     * varies.
     */
    public final class ShowErrorDialog implements CatalogAction {
        public final int titleRes;
        public final String message;

        @Override
        public final String toString() {
            return "ShowErrorDialog(title=" + this.titleRes + ", message=" + this.message + ')';
        }

        public ShowErrorDialog(String message) {
            super();
            this.message = message;
            // Set here rather than passed in, so every ShowErrorDialog built through this
            // constructor shares one title.
            this.titleRes = R.string.error_dialog_title;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ShowErrorDialog)) {
                return false;
            }
            ShowErrorDialog action = (ShowErrorDialog)other;
            // titleRes must match before the message is compared through i_2.a.
            if (this.titleRes != action.titleRes) {
                return false;
            } else {
                return i_2.a(this.message, action.message);
            }
        }

        @Override
        public final int hashCode() {
            int titleHash = Integer.hashCode(this.titleRes);
            // Uses the usual 31-multiplier combination. A null message makes this throw
            // NullPointerException, because message is dereferenced directly.
            return titleHash * 31 + this.message.hashCode();
        }
    }

    /**
     * Holds no fields of its own, yet toString reports three fields, each as null.
     */
    public final class StartListenState implements CatalogAction {
        @Override
        public final String toString() {
            return "StartListenState(selectedNewspaper=null, date=null, service=null)";
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CatalogAction.StartListenState)) {
                return false;
            }
            Objects.requireNonNull((CatalogAction.StartListenState)other);
            if (!i_2.a(null, null)) {
                return false;
            } else if (!i_2.a(null, null)) {
                return false;
            } else {
                return i_2.a(null, null);
            }
        }

        @Override
        public final int hashCode() {
            throw null;
        }
    }

    /**
     * Download request with type fixed at 2 and openOnReady fixed at false. Only forceDownload is
     * chosen by the caller.
     */
    public final class OnStartDownload implements CatalogAction {
        public final int type;
        public final boolean openOnReady;
        public final boolean forceDownload;

        @Override
        public final String toString() {
            return "OnStartDownload(type=" + this.type + ", openOnReady=" + this.openOnReady + ", forceDownload=" + this.forceDownload + ')';
        }

        /**
         * Example: new OnStartDownload(true) yields type=2, openOnReady=false and
         * forceDownload=true.
         */
        public OnStartDownload(boolean forceDownload) {
            super();
            this.type = 2;
            this.openOnReady = false;
            this.forceDownload = forceDownload;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnStartDownload)) {
                return false;
            }
            OnStartDownload action = (OnStartDownload)other;
            // All three fields must match. They are checked in declaration order, and the first
            // difference returns false.
            if (this.type != action.type) {
                return false;
            } else if (this.openOnReady != action.openOnReady) {
                return false;
            } else {
                return this.forceDownload == action.forceDownload;
            }
        }

        @Override
        public final int hashCode() {
            int typeHash = Integer.hashCode(this.type);
            // Example: type 2, openOnReady false and forceDownload true give (2*31+0)*31+1 = 1923.
            int result = (typeHash * 31 + (this.openOnReady ? 1 : 0)) * 31;
            return result + (this.forceDownload ? 1 : 0);
        }
    }

    /**
     * Asks for a thumbnail of one newspaper's issue on a given date. Equality compares both fields
     * through i_2.a.
     */
    public final class OnLoadThumbnail implements CatalogAction {
        public final Newspaper selectedNewspaper;
        public final IssueDateInfo dateInfo;

        @Override
        public final String toString() {
            return "OnLoadThumbnail(selectedNewspaper=" + this.selectedNewspaper + ", dateInfo=" + this.dateInfo + ')';
        }

        /**
         * Both references are stored as given. A null is not rejected here, but it makes hashCode
         * throw.
         */
        public OnLoadThumbnail(Newspaper selectedNewspaper, IssueDateInfo dateInfo) {
            super();
            this.selectedNewspaper = selectedNewspaper;
            this.dateInfo = dateInfo;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnLoadThumbnail)) {
                return false;
            }
            OnLoadThumbnail action = (OnLoadThumbnail)other;
            if (!i_2.a(this.selectedNewspaper, action.selectedNewspaper)) {
                return false;
            } else {
                return i_2.a(this.dateInfo, action.dateInfo);
            }
        }

        @Override
        public final int hashCode() {
            // Both fields are dereferenced, so hashCode needs a non-null newspaper and a non-null
            // date info.
            int result = this.selectedNewspaper.hashCode() * 31;
            return result + this.dateInfo.hashCode();
        }
    }

    /**
     * Carries the newspaper whose order is tracked. Equality goes through i_2.a on that one field.
     */
    public final class TrackNewspaperOrder implements CatalogAction {
        public final Newspaper selectedNewspaper;

        @Override
        public final String toString() {
            return "TrackNewspaperOrder(selectedNewspaper=" + this.selectedNewspaper + ')';
        }

        public TrackNewspaperOrder(Newspaper selectedNewspaper) {
            super();
            this.selectedNewspaper = selectedNewspaper;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TrackNewspaperOrder)) {
                return false;
            }
            TrackNewspaperOrder action = (TrackNewspaperOrder) other;
            return i_2.a(this.selectedNewspaper, action.selectedNewspaper);
        }

        @Override
        public final int hashCode() {
            // Throws NullPointerException when selectedNewspaper is null.
            return this.selectedNewspaper.hashCode();
        }
    }

    /**
     * The lifecycle actions from here on follow the same single shared INSTANCE pattern and
     * compare by identity.
     */
    public final class OnResume implements CatalogAction {
        public static final CatalogAction.OnResume INSTANCE;
        static {
            CatalogAction.OnResume instance = new CatalogAction.OnResume();
            INSTANCE = instance;
        }
    }

    public final class OnPause implements CatalogAction {
        public static final OnPause INSTANCE;
        static {
            OnPause instance = new OnPause();
            INSTANCE = instance;
        }
    }

    public final class OnStop implements CatalogAction {
        public static final CatalogAction.OnStop INSTANCE;
        static {
            CatalogAction.OnStop instance = new CatalogAction.OnStop();
            INSTANCE = instance;
        }
    }

    public final class OnDestroy implements CatalogAction {
        public static final OnDestroy INSTANCE;
        static {
            OnDestroy instance = new OnDestroy();
            INSTANCE = instance;
        }
    }

}
