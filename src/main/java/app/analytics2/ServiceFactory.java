/*
 * A Provider that builds a new object on every get call from the wrapped provider's value, with
 * caseIndex choosing the type. The value is cast to that type's constructor argument, so the
 * wrapped provider must supply the matching type or get throws ClassCastException.
 */
package app.analytics2;

import java.util.Map;

import app.api.TrialEligibilityChecker;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import app.di3.MapViewModelFactory;
import app.filter2.PublicationListViewModel;
import app.hotspot.HotspotManager;
import javax.inject.Provider;

public final class ServiceFactory implements Provider {
  public final int caseIndex;
  public final Provider provider;

  // Builds the instance selected by caseIndex from the wrapped provider's value
  @Override
  public final Object get() {
    switch (this.caseIndex) {
      // Listed first, the default branch still runs only for indices other than 0, 1 and 2, such
      // as 3 or -1.
      default:
        return new PublicationListViewModel((ResourceProvider) this.provider.get());
      case 2:
        return new MapViewModelFactory((Map) this.provider.get());
      case 1:
        return new TrialEligibilityChecker((ServiceRepository) this.provider.get());
      case 0:
        return new AnalyticsTracker2((HotspotManager) this.provider.get());
    }
  }

  public ServiceFactory(Provider provider, int caseIndex) {
    this.caseIndex = caseIndex;
    this.provider = provider;
  }

  /**
   * Index 0 builds an AnalyticsTracker2, so the wrapped provider must yield a HotspotManager.
   */
  public static ServiceFactory ofAnalytics(Provider provider) {
    return new ServiceFactory(provider, 0);
  }

  /**
   * Index 2 builds a MapViewModelFactory, so the wrapped provider must yield a Map.
   */
  public static ServiceFactory ofMapStore(Provider provider) {
    return new ServiceFactory(provider, 2);
  }
}
