/*
 * Renders a book cover in the publication list and, when its view is bound, opens the book details
 * screen through the app navigator with the book in a Bundle. The license checker and purchase
 * controller it returns are the adapter's bookCatalog and licenseController, read once in the
 * constructor.
 */
package app.catalog.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.books.BookCatalog;
import app.di3.PressReaderApp;
import app.issue.BookLicenseController;
import app.navigation.Navigator;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import io.reactivex.disposables.CompositeDisposable;
import ui.cover.RoundedCoverRenderer;

public final class BookItem extends RoundedCoverRenderer {
    public final BookCatalog accessInfo;
    public final Book book;
    public final BookLicenseController sourceData;

    @Override
    public final void bindView(Context context, View view, boolean isInTransition) {
        jp.i_2.f(view, "view");
        Bundle bundle = new Bundle();
        // The book is stored under the key "BookDetailsFragment.Book", and putSerializable needs
        // Book to be Serializable.
        bundle.putSerializable("BookDetailsFragment.Book", this.book);
        PressReaderApp.getInstance()
                .getNavigator()
                .openBookDetails(Navigator.lookup.getCurrentFragment(context), bundle);
    }

    @Override
    public final BookCatalog createLicenseChecker() {
        return this.accessInfo;
    }

    @Override
    public final BookLicenseController getPurchaseController() {
        return this.sourceData;
    }

    public BookItem(PublicationsAdapter publicationListAdapter, Book book, CompositeDisposable disposable, int width, int height) {
        super(book, disposable, "", width, height, false, false, false, null, 480);
        this.book = book;
        // The adapter's references are copied at construction, so a controller assigned to the
        // adapter afterwards is not seen by this item.
        this.sourceData = publicationListAdapter.licenseController;
        this.accessInfo = publicationListAdapter.bookCatalog;
    }
}
