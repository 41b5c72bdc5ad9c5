/*
 * A singleton no-argument function that returns the app catalog from PressReaderApp;
 * CatalogRepository wraps it in a Lazy so it runs only on first access.
 */
package app.catalog2;

import app.di3.PressReaderApp;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceProvider extends Lambda implements Function0 {

   public static final ServiceProvider INSTANCE = new ServiceProvider();


   public ServiceProvider() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return PressReaderApp.getInstance().getCatalog();
   }
}
