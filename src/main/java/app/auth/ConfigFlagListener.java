/*
 * Receives closing-element text from an android.sax parser and, by the kind fixed at construction,
 * either stores it in a shared Holder or sets a field on the Issue that Holder holds. Boolean
 * kinds accept only the exact text "1" as true. The access level is copied verbatim, so empty text
 * is stored as an empty string. Issue kinds do nothing while the Holder is empty.
 */
package app.auth;

import android.sax.EndTextElementListener;

import app.api.ImageUrls;
import app.connection.Holder;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ConfigFlagListener implements EndTextElementListener {

    /**
     * Values 0 to 5 have their own case; any other value takes the default branch, which also just
     * stores the text.
     */
    public final int kind;
    public final Holder target;

    public ConfigFlagListener(Holder holder, int i) {
        this.kind = i;
        this.target = holder;
    }

    @Override
    public final void end(String s) {
        Holder holder = this.target;
        switch (this.kind) {
            // Kinds 0, 1 and the default overwrite holder.value, replacing any Issue a later kind
            // would expect.
            case 0:
                holder.value = s;
                return;
            case 1:
                holder.value = s;
                return;
            case 2:
                ReentrantReadWriteLock reentrantReadWriteLock = MyLibraryCatalog.LOCK;
                Object obj = holder.value;
                // A null holder value means no current Issue, so the flag is dropped rather than
                // stored.
                if (obj != null) {
                    ((Issue) obj).isDownloading = "1".equals(s);
                }
                return;
            case 3:
                ReentrantReadWriteLock reentrantReadWriteLock2 = MyLibraryCatalog.LOCK;
                Object obj2 = holder.value;
                if (obj2 != null) {
                    ((Issue) obj2).isFavorite = "1".equals(s);
                }
                return;
            case 4:
                ReentrantReadWriteLock reentrantReadWriteLock3 = MyLibraryCatalog.LOCK;
                Object obj3 = holder.value;
                if (obj3 != null) {
                    ((Issue) obj3).isSynced = "1".equals(s);
                }
                return;
            case 5:
                ReentrantReadWriteLock reentrantReadWriteLock4 = MyLibraryCatalog.LOCK;
                Object obj4 = holder.value;
                // Stores the text as given, without trimming or validating it.
                if (obj4 != null) {
                    ((Issue) obj4).accessLevel = s;
                }
                return;
            default:
                ImageUrls imageUrls = ImageUrls.placeholder;
                holder.value = s;
                return;
        }
    }
}
