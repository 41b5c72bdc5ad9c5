/*
 * Checks the bookmark dialog's collection rules without a server. CollectionFilter turns a fixed
 * JSON list into the offered collections, given the article's current collection ids.
 * BookmarkCollectionsAdapter picks which of those start checked, and
 * CollectionApi.buildCollectionsBody turns chosen ids into the request body.
 */
package app.collections3;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.CollectionApi;
import app.collections2.BookmarkCollectionsAdapter;
import io.reactivex.Completable;

/** The rules of the bookmark dialog's collections: which are offered, in what order, which are checked, and what is sent. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkCollectionsTest {

    /**
     * Two type 2 labels out of name order, a read-later entry with no type, and two type 3
     * collections, of which a test marks at most one as holding the article.
     */
    private static final String COLLECTIONS = "[{\"id\":\"c1\",\"name\":\"zebra\",\"type\":2},"
            + "{\"id\":\"c2\",\"name\":\"alpha\",\"type\":2,\"isPublic\":true},"
            + "{\"id\":\"readlater\",\"name\":\"read later\"},"
            + "{\"id\":\"c3\",\"name\":\"shared\",\"type\":3},"
            + "{\"id\":\"c4\",\"name\":\"followed\",\"type\":3}]";

    /**
     * The loader's overrides only return fixed values; the filter reads the article's collection
     * ids from its ids field, and false is passed alongside.
     */
    private static List<Collection> offered(Set<String> articleCollections) throws Exception {
        CollectionLoader loader = new CollectionLoader() {
            @Override public boolean matchesCollections(Set<Collection> list) { return false; }
            @Override public boolean canRefresh() { return true; }
            @Override public Completable loadCollections(Set<Collection> list) { return Completable.complete(); }
            @Override public BookmarkCollectionsAdapter createResult(List<Collection> list) { return null; }
        };
        loader.ids = articleCollections;
        return new CollectionFilter(loader, false).apply(JsonParser.parseString(COLLECTIONS));
    }

    /**
     * Appends an asterisk to default collections, so one string shows both the name and the flag.
     */
    private static List<String> names(List<Collection> collections) {
        List<String> names = new ArrayList<>();
        for (Collection collection : collections) {
            names.add(collection.displayName + (collection.isDefault ? "*" : ""));
        }
        return names;
    }

    @Test
    public void theDialogOffersReadLaterTheLabelsAndTheArticlesOwnCollectionsInTypeOrder() throws Exception {
        // Read later is type 1 whatever the server says and gets a capital; a type 3 collection is
        // offered only when the article is in it, and is then marked default.
        assertEquals(List.of("Read later", "alpha", "zebra", "Followed*"), names(offered(Set.of("c4"))));
    }

    @Test
    public void readLaterIsCheckedForANewBookmarkAndNotWhenTheArticleIsInAnotherCollection() throws Exception {
        // With no article collections, read later is the only checked entry.
        BookmarkCollectionsAdapter fresh = new BookmarkCollectionsAdapter(offered(Set.of()), null, null, null, false);
        assertEquals(List.of("Read later"), names(new ArrayList<>(fresh.checkedCollections)));

        // When the article is in c1, that label alone is checked and marked default, and read
        // later is not.
        BookmarkCollectionsAdapter labelled = new BookmarkCollectionsAdapter(offered(Set.of("c1")), null, null, null, false);
        assertEquals(List.of("zebra*"), names(new ArrayList<>(labelled.checkedCollections)));
    }

    @Test
    public void theChosenCollectionsAreSentAsIdObjectsAndNoneAsAnEmptyList() {
        Set<String> ids = new LinkedHashSet<>(List.of("readlater", "c2"));
        // A LinkedHashSet keeps insertion order, so the ids appear in the body in that order; an
        // empty set still gives the collections key with an empty array.
        assertEquals("{\"collections\":[{\"id\":\"readlater\"},{\"id\":\"c2\"}]}", CollectionApi.buildCollectionsBody(ids).toString());
        assertEquals("{\"collections\":[]}", CollectionApi.buildCollectionsBody(Set.of()).toString());
    }
}
