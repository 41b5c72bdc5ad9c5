/*
 * Purchase states as nested subclasses: ReadyState is used through its single INSTANCE,
 * PurchaseProductState holds the BookPurchaseProduct given to its constructor, and
 * AccessStatusState has no fields.
 */
package app.library.purchase;

import com.evsanor.pressreader.android.core.catalog.books.model.BookAccessStatus;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

public abstract class PurchaseState {
    public static final class ReadyState extends PurchaseState {

        public static final ReadyState INSTANCE = new ReadyState();
    }

    public static final class PurchaseProductState extends PurchaseState {

        public final BookPurchaseProduct product;

        public PurchaseProductState(final BookPurchaseProduct product) {
            this.product = product;
        }
    }

    public static final class AccessStatusState extends PurchaseState {

        // The access status is accepted but not kept.
        public AccessStatusState(final BookAccessStatus bookAccessStatus) {
        }
    }
}
