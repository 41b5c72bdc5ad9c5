/*
 * Lazy initializer for NewspaperSearchViewModel.servicesLazy: invoke returns the application's
 * catalog, which getApi casts to NewspaperQueries.
 */
package app.catalog2;

import app.di3.PressReaderApp;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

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
