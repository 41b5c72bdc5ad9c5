package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import api.CatalogApi;
import app.catalog.ActionCallback;

/**
 * Decides how a catalog load continues once it is known whether the catalog is empty.
 */
public final class CatalogFetchMapper implements zn.h_2 {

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
      vn.u_2 single;
      // An empty catalog returns the shared empty list without any network call.
      if (isCatalogEmpty) {
         single = vn.u_2.s(emptyCatalogResponse);
      } else {
         // Otherwise the catalog is checked first, then ActionCallback takes the result on
         // so.a_2.c.
         vn.u_2 catalogCheck = CatalogApi.checkCatalog(service);
         ServiceResponseMapper responseMapper = new ServiceResponseMapper(service, 0);
         vn.u_2 catalogSingle = new jo.l_2<>(catalogCheck, responseMapper).y().F(so.a_2.c);
         ActionCallback actionCallback = new ActionCallback(service, repository, 2);
         single = new jo.l_2<>(catalogSingle, actionCallback);
      }
      return single;
   }
}
