/*
 * Action wrapping a changed service, hashed by the service's id.
 */
package article;

import app.base.Action;
import com.evsanor.pressreader.android.core.Service;
import jp.Intrinsics;

public sealed interface ServiceEvent extends Action {
    record OnServiceChanged(Service service) implements ServiceEvent {
        public OnServiceChanged {
            Intrinsics.f(service, "service");
        }

        @Override
        public String toString() {
            return "OnServiceChanged(service=" + service + ')';
        }

        @Override
        public int hashCode() {
            // Casting serviceId to int gives the hash, while record equality still compares the
            // service component with its own equals.
            return (int) service.serviceId;
        }
    }
}
