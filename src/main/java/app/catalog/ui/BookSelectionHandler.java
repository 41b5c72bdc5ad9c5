/*
 * A one-argument Kotlin function that forwards a selected book to the hub adapter's action
 * listener. The listener is read at call time, so one set after this handler was created still
 * receives the book, and a null listener makes the call do nothing. It returns Unit, as a Kotlin
 * function with no result must.
 */
package app.catalog.ui;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BookSelectionHandler extends Lambda implements Function1 {
    public final PublicationsHubAdapter presenter;

    public BookSelectionHandler(PublicationsHubAdapter presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object o) {
        Book it = (Book) o;
        PublicationsHubAdapter.OnHubActionListener listener = presenter.listener;
        if (listener != null) {
            listener.onBookClick(it);
        }
        return Unit.INSTANCE;
    }
}
