/*
 * Holds a navigator assigned from outside and hands it to the navigation binding, failing with an
 * exception if it is still unset.
 */
package app.di3;

import app.navigation.Navigator;

public final class PageControllerModule {
    public Navigator navigationController;

    /**
     * Throws a checked java.lang.Exception, though none is declared, when navigationController is
     * null, so callers such as ProviderFactory2 case 0 never receive null.
     */
    public final Navigator provideNavigationController() {
        try {
            Navigator controller = this.navigationController;
            if (controller == null) {
                throw new Exception("PageControllerModule: navigationController is null");
            }

            return controller;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure means the cast to T is never checked, and T is inferred as RuntimeException
        // at the call site, so the original Throwable propagates as is.
        throw (T) thrown;
    }
}
