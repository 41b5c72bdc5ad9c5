/*
 * Function whose mode is fixed by which constructor ran: the one taking a License sets mode 0 and
 * the one taking a Book sets mode 1. Mode 0 follows the item reset done by BackgroundLoadTask type
 * 0 and renews the license. Mode 1 turns a renew status into a license result: it asks to
 * purchase, recreates the license, or reuses the stored one with the server's message.
 */
package app.issue;

import app.books3.LicensedBook;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense;
import java.io.Serializable;
import catalog.loader.CallbackDispatcher;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleResumeNext;
import kotlin.Unit;

public final class BookRenewMapper implements Function {
    public final int mode;
    public final BookLicenseController owner;
    public final Object input;
    public final LicensedBook myLibraryBookItem;

    /**
     * BookLicenseMapper uses this mode 0 constructor after it detects changed content.
     */
    public BookRenewMapper(BookLicenseController owner, LicensedBook myLibraryBookItem, License license) {
        mode = 0;
        this.owner = owner;
        this.myLibraryBookItem = myLibraryBookItem;
        this.input = license;
    }

    public BookRenewMapper(BookLicenseController owner, Book book, LicensedBook myLibraryBookItem) {
        mode = 1;
        this.owner = owner;
        this.input = book;
        this.myLibraryBookItem = myLibraryBookItem;
    }

    @Override
    public final Object apply(Object obj) {
        switch (mode) {
            case 0:
                BookLicenseController controller = owner;
                LicensedBook myLibraryBookItemItem = myLibraryBookItem;
                License license = (License) input;
                // The upstream must emit Unit, as BackgroundLoadTask type 0 does; anything else
                // fails with ClassCastException.
                Unit unit = (Unit) obj;
                jp.i_2.f(controller, "this$0");
                jp.i_2.f(unit, "it");
                Single renewLicense = controller.renewLicense(myLibraryBookItemItem);
                com.appboy.ui.inappmessage.a_2 dispatcher = new com.appboy.ui.inappmessage.a_2(license, 5);
                return new SingleMap(renewLicense, dispatcher);
            default:
                BookLicenseController controller2 = owner;
                Book book = (Book) input;
                LicensedBook myLibraryBookItemItem2 = myLibraryBookItem;
                BookRenewLicense renewLicense2 = (BookRenewLicense) obj;
                jp.i_2.f(controller2, "this$0");
                jp.i_2.f(book, "$book");
                jp.i_2.f(myLibraryBookItemItem2, "$myLibraryBookItem");
                jp.i_2.f(renewLicense2, "licenseRenew");
                // The default label written before RENEWED does not capture it, because Java
                // matches explicit case labels first. A null status throws NullPointerException in
                // an enum switch.
                switch (renewLicense2.getStatus()) {
                    case PURCHASE_REQUIRED:
                        // A purchase-required status requests a new license for the book, resumes
                        // through the item-based handler on error, then flat-maps with
                        // CallbackDispatcher.
                        Single purchaseBook = controller2.requestLicense(book);
                        com.appboy.ui.inappmessage.a_2 dispatcher3 = new com.appboy.ui.inappmessage.a_2(myLibraryBookItemItem2, 6);
                        return new SingleFlatMap(new SingleResumeNext(purchaseBook, dispatcher3),
                                new CallbackDispatcher(controller2, myLibraryBookItemItem2, 2));
                    default:
                        License license2 = myLibraryBookItemItem2.license;
                        // For any other status the stored license is reused with the server's
                        // message; an item without a license yields an error Single instead.
                        if (license2 != null) {
                            return Single.just(new BookLicenseController.LicenseWithMessage(license2, renewLicense2.getMessage()));
                        }
                        Single obj2 = null;
                        if (obj2 == null) {
                            return Single.error(new Exception("Renew license - License can not be null."));
                        }
                        return obj2;
                    case RENEWED:
                        // A renewed status recreates the license and passes the server's message
                        // along.
                        return controller2.createLicense(myLibraryBookItemItem2, renewLicense2.getMessage());
                }
        }
    }
}
