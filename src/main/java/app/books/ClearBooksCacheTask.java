/*
 * Wipes the local book catalogue tables when the reset interval has elapsed since the time stored
 * in state preferences, then records the new reset time. It returns a new empty BookPagedResult
 * either way, so callers get a value whether or not anything was deleted.
 */
package app.books;

import app.books2.AppSessionConfig;
import app.newspapers.query.PressSessionExtras;
import app.settings2.ReaderSettings;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;

import java.util.Objects;
import java.util.concurrent.Callable;

import jp.i_2;

public final class ClearBooksCacheTask implements Callable {
    public final DefaultBooksRepository owner;
    public final NewspaperFilter filter;

    /**
     * maxTimeStamp and language are accepted but not stored.
     */
    public ClearBooksCacheTask(DefaultBooksRepository repositoryBooks, int maxTimeStamp, String language, NewspaperFilter newspaperFilter) {
        this.owner = repositoryBooks;
        this.filter = newspaperFilter;

    }
    @Override
    public Object call() {
        DefaultBooksRepository invoke = this.owner;
        NewspaperFilter newspaperFilter = this.filter;
        i_2.f(invoke, "this$0");
        i_2.f(newspaperFilter, "$newspaperFilter");
        AppSessionConfig bookDataApi = invoke.bookDataApi;
        // A missing key reads as 0, so the first run clears; e.g. stored 1,000,000, interval
        // 600,000 and now 1,700,000 give 700,000, which is at least the interval, so the tables
        // are cleared.
        Objects.requireNonNull(bookDataApi);
        // Clears the cached book catalog once the configured reset interval has passed.
        if ((System.currentTimeMillis() - bookDataApi.userSettings.statePrefs.getLong("books_reset_cache_time", 0L) >= bookDataApi.appConfiguration.catalogSettings.booksResetInterval ? 1 : 0) != 0) {
            PressSessionExtras pressSessionExtras = bookDataApi.extras;
            // A null where clause deletes every row of the table.
            pressSessionExtras.openHelper.getDatabase().delete("books_catalog", null, null);
            pressSessionExtras.openHelper.getDatabase().delete("book_entity", null, null);
            pressSessionExtras.openHelper.getDatabase().delete("book_series", null, null);
            pressSessionExtras.openHelper.getDatabase().delete("book_entity_category", null, null);
            pressSessionExtras.openHelper.getDatabase().delete("book_entity_contributor", null, null);
            pressSessionExtras.openHelper.getDatabase().delete("book_entity_content", null, null);
            pressSessionExtras.openHelper.getDatabase().delete("book_entity_reference", null, null);
            ReaderSettings bookD = invoke.bookDataApi.userSettings;
            long currentTimeMillis2 = System.currentTimeMillis();
            // The time is saved only after all seven deletes finish, so if one throws, the next
            // call tries again.
            bookD.statePrefs.edit().putLong("books_reset_cache_time", currentTimeMillis2).apply();
        }
        Objects.requireNonNull(invoke.bookDataApi);
        return new BookPagedResult();
    }
}
