package app.catalog2;

import app.di3.PressReaderApp;
import function.Function0;
import lang.Lambda;

/**
 * Lazily resolves the app catalog, used as the publications API.
 */
public final class ServiceListProvider extends Lambda implements Function0 {
   public static final ServiceListProvider INSTANCE = new ServiceListProvider();

   public ServiceListProvider() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return PressReaderApp.getInstance().getCatalog();
   }
}
