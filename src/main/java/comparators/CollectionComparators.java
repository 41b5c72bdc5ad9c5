/*
 * Holds two shared comparators: one for newspapers that delegates to
 * NewspaperQueries.OrderNumComparator, and one for collections ordered by display name.
 */
package comparators;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;

import app.catalog.Newspaper;
import app.newspapers.query.NewspaperQueries;

/**
 * Shared orderings: newspapers by their order number, collections by display name.
 */
public final class CollectionComparators {
    public static final Comparator<Newspaper> ORDER = new NewspaperQueries.OrderNumComparator();

    public static final Comparator<Collection> byName = new Comparator<Collection>() {
        @Override
        public int compare(Collection first, Collection second) {
            // Case is ignored, so "news" and "News" compare as 0. A null displayName on either
            // side throws NullPointerException.
            return first.displayName.compareToIgnoreCase(second.displayName);
        }
    };
}
