/*
 * Lazy initializer for LatestIssuesRepository.publicationsApiLazy: invoke returns the
 * application's catalog, which FilterNewspapersMapper casts to NewspaperQueries.
 */
package app.catalog2;

import app.di3.PressReaderApp;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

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
