/*
 * First flat-map step of a catalog load, which decides from an upstream Boolean whether to query
 * newspapers at all. True yields a Single of the caller's emptyCatalogResponse list. False runs
 * the repository's NewspaperQueries with the stored filter. Later steps recognise a skipped query
 * by the identity of that list, so the same instance must be passed to them.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import io.reactivex.functions.Function;
import app.newspapers.query.NewspaperQueries;
import io.reactivex.Single;

public final class FilterNewspapersMapper implements Function {
   public final List emptyCatalogResponse;
   public final LatestIssuesRepository repository;
   public final NewspaperFilter newspaperFilter;

   public FilterNewspapersMapper(List emptyCatalogResponse, LatestIssuesRepository repository, NewspaperFilter newspaperFilter) {
      this.emptyCatalogResponse = emptyCatalogResponse;
      this.repository = repository;
      this.newspaperFilter = newspaperFilter;
   }

   @Override
   public final Object apply(Object value) {
      List emptyCatalogResponse = this.emptyCatalogResponse;
      LatestIssuesRepository repository = this.repository;
      NewspaperFilter newspaperFilter = this.newspaperFilter;
      Boolean skipLoading = (Boolean) value;
      // The repository's lazy value is resolved here, on the first load that is not skipped, and
      // must be a NewspaperQueries for the cast to succeed.
      return skipLoading.booleanValue() ? Single.just(emptyCatalogResponse) : ((NewspaperQueries) repository.publicationsApiLazy.getValue()).observeNewspapers(newspaperFilter);
   }
}
