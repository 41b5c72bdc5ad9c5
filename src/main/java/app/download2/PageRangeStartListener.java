/*
 * Start-element listener that adds one new object per element to a shared list and leaves it in a
 * shared Holder for nested listeners. Type 0, as activate uses it, builds a PageRange from the
 * From and To attributes; any other type builds an IssueDateInfo and passes the holder to
 * IssueApi.parseIssueAttributes.
 */
package app.download2;

import android.sax.StartElementListener;

import app.api.IssueApi;
import app.connection.Holder;
import app.document.PageRange;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.List;

import org.xml.sax.Attributes;

public final class PageRangeStartListener implements StartElementListener {
    public final int type;
    public final Holder holder;
    public final List items;

    public PageRangeStartListener(final Holder holder, final List items, final int type) {
        this.type = type;
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final void start(final Attributes attributes) {
        switch (this.type) {
            case 0: {
                final Holder holder = this.holder;
                final List items = this.items;
                final PageRange range = new PageRange();
                holder.value = range;
                // A missing or non-numeric attribute makes parseInt throw, so nothing is added to
                // the list, although the holder already points at the unfinished range.
                range.start = Integer.parseInt(attributes.getValue("From"));
                ((PageRange) holder.value).end = Integer.parseInt(attributes.getValue("To"));
                items.add((PageRange) holder.value);
                return;
            }
            default: {
                final Holder holder = this.holder;
                final List items = this.items;
                // The holder is set first, so parseIssueAttributes receives it already pointing at
                // the new object.
                holder.value = new IssueDateInfo();
                IssueApi.parseIssueAttributes(holder, attributes);
                items.add((IssueDateInfo) holder.value);
                return;
            }
        }
    }
}
