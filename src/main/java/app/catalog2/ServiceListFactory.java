package app.catalog2;

import app.di3.PressReaderApp;
import function.Function0;
import lang.Lambda;

/**
 * Lazily resolves the app catalog as the newspaper query API.
 */
public final class ServiceListFactory extends Lambda implements Function0 {
   public static final ServiceListFactory INSTANCE = new ServiceListFactory();

   public ServiceListFactory() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return PressReaderApp.getInstance().getCatalog();
   }
}
