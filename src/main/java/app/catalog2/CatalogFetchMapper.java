/*
 * Turns a Boolean saying whether the catalog is empty into a Single that yields the catalog list;
 * CatalogRepository.loadCatalog flat-maps CatalogTask's result through it. A true flag returns the
 * caller's list as it is. A false flag chains CatalogApi.checkCatalog, ServiceResponseMapper mode
 * 0 and ActionCallback mode 2, which also receives the repository.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import api.CatalogApi;
import app.catalog.ActionCallback;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.schedulers.Schedulers;

public final class CatalogFetchMapper implements Function {

   public final List emptyCatalogResponse;
   public final Service service;
   public final CatalogRepository repository;

   public CatalogFetchMapper(List emptyCatalogResponse, Service service, CatalogRepository repository) {
      this.emptyCatalogResponse = emptyCatalogResponse;
      this.service = service;
      this.repository = repository;
   }

   @Override
   public final Object apply(Object obj) {
      List emptyCatalogResponse = this.emptyCatalogResponse;
      Service service = this.service;
      CatalogRepository repository = this.repository;
      Boolean isCatalogEmpty = (Boolean) obj;
      jp.i_2.f(emptyCatalogResponse, "$emptyCatalogResponse");
      jp.i_2.f(service, "$service");
      jp.i_2.f(repository, "this$0");
      jp.i_2.f(isCatalogEmpty, "isCatalogEmpty");
      Single single;
      // The list returned here is the same object the repository also hands to its success
      // consumer, and no request is made.
      if (isCatalogEmpty) {
         single = Single.just(emptyCatalogResponse);
      } else {
         // Otherwise the catalog is checked first, then ActionCallback takes the result on
         // Schedulers.io().
         Single catalogCheck = CatalogApi.checkCatalog(service);
         ServiceResponseMapper responseMapper = new ServiceResponseMapper(service, 0);
         // retry(3) resubscribes to both the check and the mapping after an error, so an error
         // reaches downstream only after four failed attempts.
         Single catalogSingle = new SingleFlatMap<>(catalogCheck, responseMapper).retry(3).subscribeOn(Schedulers.io());
         ActionCallback actionCallback = new ActionCallback(service, repository, 2);
         single = new SingleFlatMap<>(catalogSingle, actionCallback);
      }
      return single;
   }
}
