/*
 * Handles the end of an XML element from an android.sax parser, using the integer kind chosen at
 * construction to pick what to do with the element's text. Some kinds store the raw text in the
 * shared Holder. The others write the text into the object that Holder currently holds, which may
 * be an Issue, a PageRange or an OnlineViewResource. Because one Holder can serve several
 * listeners, a listener that runs earlier can place an object there for later listeners to fill
 * in. Flag kinds treat only the exact text "1" as true, so "true", "01" or " 1" all give false.
 */
package app.auth;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import bus.EventBus;
import app.connection.Holder;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import app.event.ResourceUrlUpdatedEvent;
import app.document.PageRange;
import app.resources.OnlineViewResource;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CatalogListener implements EndTextElementListener {

    /**
     * Selects the branch in end: values 0 to 7 have their own case and any other value falls to
     * the default branch.
     */
    public final int kind;
    /**
     * Shared with other listeners; its current value decides which object the Issue, PageRange and
     * resource kinds update.
     */
    public final Holder target;

    public CatalogListener(Holder holder, int i) {
        this.kind = i;
        this.target = holder;
    }

    @Override
    public final void end(String s) {
        Holder holder = this.target;
        switch (this.kind) {
            // Kinds 0 to 2 overwrite holder.value with the raw text and drop any object it held,
            // so later object kinds on the same Holder would then see a String.
            case 0:
                holder.value = s;
                return;
            case 1:
                holder.value = s;
                return;
            case 2:
                holder.value = s;
                return;
            case 3:
                ReentrantReadWriteLock reentrantReadWriteLock = MyLibraryCatalog.LOCK;
                Object obj = holder.value;
                // With no Issue held, the text is ignored; a held value that is not an Issue fails
                // with ClassCastException.
                if (obj != null) {
                    ((Issue) obj).isPremium = "1".equals(s);
                }
                return;
            case 4:
                ReentrantReadWriteLock reentrantReadWriteLock2 = MyLibraryCatalog.LOCK;
                Object obj2 = holder.value;
                if (obj2 != null) {
                    ((Issue) obj2).isNew = "1".equals(s);
                }
                return;
            case 5:
                ReentrantReadWriteLock reentrantReadWriteLock3 = MyLibraryCatalog.LOCK;
                Object obj3 = holder.value;
                if (obj3 != null) {
                    ((Issue) obj3).isArchived = "1".equals(s);
                }
                return;
            case 6:
                ReentrantReadWriteLock reentrantReadWriteLock4 = MyLibraryCatalog.LOCK;
                Object obj4 = holder.value;
                if (obj4 != null) {
                    ((Issue) obj4).title = s;
                }
                return;
            // Unlike the Issue kinds there is no null check, so the Holder must already hold a
            // PageRange whose pages list exists.
            case 7:
                ((PageRange) holder.value).pages.add(s);
                return;
            default:
                // Empty or null text is skipped. Otherwise the message is added and an event
                // carrying the resource's key is posted, so subscribers learn that resource
                // changed; with nothing held, no event is posted.
                if (!TextUtils.isEmpty(s)) {
                    Object obj5 = holder.value;
                    if (obj5 != null) {
                        ((OnlineViewResource) obj5).addMessage(s);
                        EventBus.instance.post(new ResourceUrlUpdatedEvent(((OnlineViewResource) holder.value).mKey));
                    }
                }
                return;
        }
    }
}
