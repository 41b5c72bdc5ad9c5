package reader;

import app.billing.PurchaseManager;

/**
 * The reader's view model as a purchase result reaches it (a_2's BiConsumer): the result is kept
 * on the purchase session's state, then the purchase and the screen are updated.
 */
public abstract class ReaderViewModel {
    public final PurchaseSession purchaseSession = new PurchaseSession();

    public abstract void updatePurchase();

    public abstract void render();

    public static final class PurchaseSession {
        public final PurchaseManager.PurchaseState state = new PurchaseManager.PurchaseState();
    }
}
