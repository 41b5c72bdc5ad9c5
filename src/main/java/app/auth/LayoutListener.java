/*
 * Receives closing-element text from an android.sax parser and, by the kind fixed at construction,
 * either stores it in a shared Holder or fills the object that Holder holds. Depending on the
 * kind, that object is an Expunge or an Issue. Issue kinds skip silently while the Holder is
 * empty, while the Expunge kind requires one to be present. Setting the issue id also loads a
 * stored value for that id into expiryDate.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.connection.Holder;
import app.db.library.MyLibraryStatsDbAdapter;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import app.issue2.PageRect;
import com.evsanor.pressreader.android.core.layout.expunges.Expunge;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class LayoutListener implements EndTextElementListener {

    /**
     * Kinds 0, 1, 8 and any value outside 0 to 8 all just store the raw text.
     */
    public final int kind;
    public final Holder target;

    public LayoutListener(Holder holder, int i) {
        this.kind = i;
        this.target = holder;
    }

    @Override
    public final void end(String s) {
        Holder holder = this.target;
        switch (this.kind) {
            case 0:
                // Replaces any object in the Holder, so object kinds that run after this on the
                // same Holder would see a String.
                holder.value = s;
                return;
            case 1:
                holder.value = s;
                return;
            // Each element adds one rectangle parsed from its text, so several elements build up
            // the Expunge's list in document order.
            case 2:
                ((Expunge) holder.value).rects.add(PageRect.parse(s));
                return;
            case 3:
                ReentrantReadWriteLock reentrantReadWriteLock = MyLibraryCatalog.LOCK;
                Object obj = holder.value;
                // All whitespace is removed, not just trimmed, e.g. "12 34\n" becomes "1234".
                if (obj != null) {
                    ((Issue) obj).displayName = s.replaceAll("\\s", "");
                }
                return;
            case 4:
                ReentrantReadWriteLock reentrantReadWriteLock2 = MyLibraryCatalog.LOCK;
                Object obj2 = holder.value;
                if (obj2 != null) {
                    ((Issue) obj2).isOffline = "1".equals(s);
                }
                return;
            case 5:
                ReentrantReadWriteLock reentrantReadWriteLock3 = MyLibraryCatalog.LOCK;
                Object obj3 = holder.value;
                if (obj3 != null) {
                    ((Issue) obj3).isRestricted = "1".equals(s);
                }
                return;
            case 6:
                ReentrantReadWriteLock reentrantReadWriteLock4 = MyLibraryCatalog.LOCK;
                // The id is stored first, and then the last-open time stored under that id becomes
                // expiryDate.
                Object obj4 = holder.value;
                if (obj4 != null) {
                    Issue issue = (Issue) obj4;
                    issue.issueId = s;
                    issue.expiryDate = MyLibraryStatsDbAdapter.getLastOpenTime(s);
                }
                return;
            case 7:
                ReentrantReadWriteLock reentrantReadWriteLock5 = MyLibraryCatalog.LOCK;
                Object obj5 = holder.value;
                // The code is copied verbatim, with no case change or validation.
                if (obj5 != null) {
                    ((Issue) obj5).countryCode = s;
                }
                return;
            case 8:
                holder.value = s;
                return;
            default:
                holder.value = s;
                return;
        }
    }
}
