package purchases;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of offers that reloads on refresh.
 */
public abstract class OfferListViewModel {
    public final List<Object> loadedOffers = new ArrayList<>();

    public abstract void refresh();
}
