package app.filter2;

/**
 * Stateless factory, so the single INSTANCE can be shared.
 */
public final class CatalogViewModelFactory implements vo.a_2 {
    @Override
    public final Object get() {
        return new CatalogViewModel();
    }

    public static final class Holder {
        public static final CatalogViewModelFactory INSTANCE = new CatalogViewModelFactory();
    }

}
