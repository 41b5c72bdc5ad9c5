/*
 * Lazy initializer for PublicationsSearchViewModel.servicesLazy: invoke returns the application's
 * catalog on first access.
 */
package app.catalog2;

import app.di3.PressReaderApp;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceListSupplier extends Lambda implements Function0 {
   public static final ServiceListSupplier INSTANCE = new ServiceListSupplier();

   public ServiceListSupplier() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return PressReaderApp.getInstance().getCatalog();
   }
}
