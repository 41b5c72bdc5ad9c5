/*
 * Receives closing-element text from an android.sax parser and, by the kind fixed at construction,
 * stores it in a shared Holder or writes it into the object that Holder holds. Depending on the
 * kind, that object is an Issue, a ServiceRequest.Command or an IssueDateInfo. Most Issue flags
 * treat only "1" as true, but the smart flag uses Boolean.parseBoolean, so there "1" is false and
 * "TRUE" is true. A date that cannot be parsed is logged and leaves the date field unchanged.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.api.IssueApi;
import app.api.ServiceRequest;
import app.connection.Holder;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import app.info.AppInfoSource;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.ParseException;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import timber.log.Timber;

public final class IssueDateListener implements EndTextElementListener {

    /**
     * Values 0 to 6 have their own case; any other value parses a date.
     */
    public final int kind;
    public final Holder target;

    public IssueDateListener(Holder holder, int i) {
        this.kind = i;
        this.target = holder;
    }

    @Override
    public final void end(String s) {
        Holder holder = this.target;
        switch (this.kind) {
            // Kinds 0 and 1 overwrite holder.value with the raw text.
            case 0:
                holder.value = s;
                return;
            case 1:
                holder.value = s;
                return;
            case 2:
                ReentrantReadWriteLock reentrantReadWriteLock = MyLibraryCatalog.LOCK;
                Object obj = holder.value;
                // With no Issue held, the text is ignored.
                if (obj != null) {
                    ((Issue) obj).isLocal = "1".equals(s);
                }
                return;
            case 3:
                ReentrantReadWriteLock reentrantReadWriteLock2 = MyLibraryCatalog.LOCK;
                Object obj2 = holder.value;
                if (obj2 != null) {
                    ((Issue) obj2).isRead = "1".equals(s);
                }
                return;
            case 4:
                ReentrantReadWriteLock reentrantReadWriteLock3 = MyLibraryCatalog.LOCK;
                Object obj3 = holder.value;
                if (obj3 != null) {
                    ((Issue) obj3).isBookmarked = "1".equals(s);
                }
                return;
            case 5:
                // Boolean.parseBoolean never throws: null or any text other than a
                // case-insensitive "true" gives false.
                ReentrantReadWriteLock reentrantReadWriteLock4 = MyLibraryCatalog.LOCK;
                Object obj4 = holder.value;
                if (obj4 != null) {
                    ((Issue) obj4).enableSmart = Boolean.parseBoolean(s);
                }
                return;
            case 6:
                // Requires a ServiceRequest.Command in the Holder; there is no null check, so an
                // empty Holder throws NullPointerException.
                AppInfoSource appInfoSource = ServiceRequest.serverSelector;
                ((ServiceRequest.Command) holder.value).text = s;
                return;
            default:
                // The Holder must hold an IssueDateInfo. On a ParseException the exception is
                // logged and the previous date is kept; other failures, such as a null holder
                // value, are not caught.
                try {
                    ((IssueDateInfo) holder.value).date = IssueApi.dateFormat().parse(s);
                } catch (ParseException e) {
                    Timber.e(e);
                }
                return;
        }
    }
}
