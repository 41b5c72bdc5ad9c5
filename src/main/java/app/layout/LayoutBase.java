/*
 * Holds two ordered rule lists for a layout and turns a queue of feed items into grouped header
 * items by applying the first rule that accepts the queue.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.feed2.ArticleGroupItem;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.articles.ArticleHeaderItem;
import app.articles.LayoutGroupItem;
import app.listing.ListingSource;

public class LayoutBase {
    /**
     * Kept as LinkedList so fillFromRules can move a used rule to the tail; subclasses fill both
     * lists in their constructors.
     */
    public final LinkedList<ListingSource> primaryRules = new LinkedList<>();
    public final LinkedList<ListingSource> secondaryRules = new LinkedList<>();

    public final void addPrimary(ListingSource... sources) {
        for (ListingSource listingSource : sources) {
            this.primaryRules.add(listingSource);
        }
    }

    public final void addSecondary(ListingSource... sources) {
        for (ListingSource listingSource : sources) {
            this.secondaryRules.add(listingSource);
        }
    }

    // Applies the first matching rule and moves it to the end of the rule list.
    public final boolean fillFromRules(LinkedList<ListingSource> rules, LinkedList<FeedItem> items, List<ArticleHeaderItem> output) {
        Iterator<ListingSource> it = rules.iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            ListingSource listingSource = (ListingSource) it.next();
            // Rules are asked in list order; a rule that reports no fit is skipped and the next
            // one is tried, and false is returned once none fits.
            if (listingSource.hasItems(items)) {
                int count = listingSource.getCount();
                int index = listingSource.getIndex();
                ArrayList batch = new ArrayList();
                // getIndex gives how many items to pop from the front; popping stops early if the
                // queue empties, so the batch can be shorter. A null item is still consumed but
                // not added. Example: index 3 with two items left yields a batch of two and an
                // empty queue.
                while (batch.size() < index && !items.isEmpty()) {
                    ArticleItem articleItem = (ArticleItem) items.pop();
                    if (articleItem != null) {
                        batch.add(articleItem);
                    }
                }
                // getCount goes to the group unchanged, apart from the number of items actually
                // taken.
                ArticleGroupItem articleGroupItem = new ArticleGroupItem(count, batch);
                output.add(new LayoutGroupItem(articleGroupItem));
                // Changing the list here does not disturb the iteration, because the iterator is
                // not used again and the method returns right away.
                rules.remove(listingSource);
                rules.add(listingSource);
                return true;
            }
        }
    }
}
