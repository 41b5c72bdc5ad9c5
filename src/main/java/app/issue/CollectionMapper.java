/*
 * Function with two mappings, and its owner field changes type by mode: a BookLicenseController in
 * mode 0 and a String name otherwise. Mode 0 takes a pair of book and license-with-message,
 * applies the license to the book's library item or a new one, persists the item, and emits it
 * mapped with the license message. The other mode turns a Long offline id into a Collection that
 * carries the name and the public flag.
 */
package app.issue;

import app.di3.PressReaderApp;
import app.books3.LicensedBook;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import app.db.library.MyLibraryItemDbAdapter;
import app.dispatch.EventDispatcher;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleMap;
import kotlin.Pair;

// Mode 0 stores a licensed book in the library; other modes build a collection from its id.
public final class CollectionMapper implements Function {
    public final int mode;
    public final Object owner;
    public final boolean flag;

    public CollectionMapper(Object owner, boolean flag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final Object apply(Object obj) {
        switch (mode) {
            case 0:
                BookLicenseController owner = (BookLicenseController) this.owner;
                boolean flag = this.flag;
                Pair pair = (Pair) obj;
                jp.i_2.f(owner, "this$0");
                jp.i_2.f(pair, "<name for destructuring parameter 0>");
                final Book book = (Book) pair.getFirst();
                // Both halves of the pair are cast without checks, so the upstream must emit
                // exactly a Book and a LicenseWithMessage in that order.
                final BookLicenseController.LicenseWithMessage licenseWithMessage = (BookLicenseController.LicenseWithMessage) pair.getSecond();

                jp.i_2.e(book, "bookWithContent");
                License license = licenseWithMessage.license;
                LicensedBook item = owner.findLibraryItem(book);

                // An existing item gets the new license and a database update.
                if (item != null) {
                    owner.applyLicense(item, license, flag);
                    MyLibraryItemDbAdapter.update2(item);
                }
                final Object obj2;
                // On a new item the license is applied before the insert so the stored row already
                // carries it. The value returned by the insert becomes the item's timestamp before
                // the item joins app storage.
                if (item == null) {
                    LicensedBook item2 = new LicensedBook(book, license);
                    owner.applyLicense(item2, license, flag);
                    item2.timestamp = MyLibraryItemDbAdapter.insert(item2);
                    PressReaderApp.getInstance().getStorage().addItem(item2);
                    obj2 = item2;
                } else {
                    obj2 = item;
                }

                // The item, new or existing, is emitted as a one-value Single and mapped together
                // with the license message.
                return new SingleMap(Single.just(obj2), new EventDispatcher(licenseWithMessage, 7));
            default:
                final String name = (String) this.owner;
                final boolean isPublic = this.flag;
                Long offlineId = (Long) obj;

                Collection collection = new Collection();
                // The boxed offline id is copied as is, so a null id stays null on the collection.
                collection.offlineId = offlineId;
                collection.displayName = name;
                collection.isPublic = isPublic;
                // Every collection built here gets type 2.
                collection.type = 2;
                return collection;
        }
    }
}
