/*
 * View states for the home feed. Idle is the singleton that HomeViewModel.createInitialState
 * returns. ServiceProvided wraps a ServicePair, and its equality and hash follow that pair.
 */
package homefeed2;

import app.base.Marker;
import app.event.ServicePair;

import jp.i_2;

public interface ServiceState extends Marker {

  final class Idle implements ServiceState {

    public static final Idle INSTANCE = new Idle();
  }

  final class ServiceProvided implements ServiceState {

    public final ServicePair service;

    @Override
    public String toString() {
      return "ServiceProvidedState(service=" + service + ')';
    }

    public ServiceProvided(ServicePair service) {
      i_2.f(service, "service");
      this.service = service;
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof ServiceProvided)) {
        return false;
      }
      ServiceProvided that = (ServiceProvided) other;
      if (!i_2.a(service, that.service)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Calls hashCode on service, so the pair must be non-null.
      return service.hashCode();
    }
  }
}
