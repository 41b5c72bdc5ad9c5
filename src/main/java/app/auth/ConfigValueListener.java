/*
 * Turns closing-element text from an android.sax parser into catalog data, by the kind fixed at
 * construction. Some kinds set Issue fields, parsing "1" flags or an integer size. Others treat
 * the shared Holder as plain storage: raw text, the first non-empty text, or an element counter.
 * What the Holder must already contain depends on the kind, so it has to be primed before parsing
 * starts.
 */
package app.auth;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.connection.Holder;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ConfigValueListener implements EndTextElementListener {

    public final int kind;
    public final Holder target;

    public ConfigValueListener(Holder holder, int i) {
        this.kind = i;
        this.target = holder;
    }

    @Override
    public final void end(String s) {
        Holder holder = this.target;
        switch (this.kind) {
            case 0:
                holder.value = s;
                return;
            case 1:
                holder.value = s;
                return;
            case 2:
                // With no Issue held, the flag text is ignored.
                ReentrantReadWriteLock reentrantReadWriteLock = MyLibraryCatalog.LOCK;
                Object obj = holder.value;
                if (obj != null) {
                    ((Issue) obj).isAvailable = "1".equals(s);
                }
                return;
            case 3:
                ReentrantReadWriteLock reentrantReadWriteLock2 = MyLibraryCatalog.LOCK;
                Object obj2 = holder.value;
                if (obj2 != null) {
                    ((Issue) obj2).isLocked = "1".equals(s);
                }
                return;
            case 4:
                ReentrantReadWriteLock reentrantReadWriteLock3 = MyLibraryCatalog.LOCK;
                Object obj3 = holder.value;
                if (obj3 != null) {
                    ((Issue) obj3).isDownloaded = "1".equals(s);
                }
                return;
            case 5:
                // Integer.parseInt throws NumberFormatException on empty, decimal or
                // out-of-int-range text, so "2048" sets 2048 but "" or "2.5" aborts the handler.
                ReentrantReadWriteLock reentrantReadWriteLock4 = MyLibraryCatalog.LOCK;
                Object obj4 = holder.value;
                if (obj4 != null) {
                    ((Issue) obj4).fileSize = Integer.parseInt(s);
                }
                return;
            case 6:
                // Keeps only the first non-empty text. With texts "", "a", "b" the value goes null
                // to "" to "a" and stays "a". The holder value must be a String or null, or the
                // cast fails.
                if (TextUtils.isEmpty((CharSequence) holder.value)) {
                    holder.value = s;
                }
                return;
            default:
                // Counts elements and ignores their text. The Holder must start with an Integer,
                // e.g. 0, which becomes 3 after three elements; a null start throws
                // NullPointerException.
                holder.value = ((Integer) holder.value).intValue() + 1;
                return;
        }
    }
}
