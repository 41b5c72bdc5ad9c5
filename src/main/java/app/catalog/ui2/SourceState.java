/*
 * Value holder pairing the available services with the selected one, compared by value.
 */
package app.catalog.ui2;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import jp.i_2;

public final class SourceState {
    public final List<Service> services;
    public final Service selectedService;

    @Override
    public final String toString() {
        return "SourceState(services=" + services + ", selectedService=" + selectedService + ')';
    }

    public SourceState(List<Service> services, Service selectedService) {
        this.services = services;
        this.selectedService = selectedService;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SourceState)) {
            return false;
        }
        SourceState state = (SourceState) other;
        // Both fields go through i_2.a, and the first mismatch returns false.
        if (!i_2.a(this.services, state.services)) {
            return false;
        }
        if (!i_2.a(this.selectedService, state.selectedService)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Null fields hash to 0. Otherwise services uses the list's hash and the selection uses
        // its serviceId narrowed to int. Example: a null list with serviceId 7 gives 0*31+7 = 7.
        return (this.services == null ? 0 : this.services.hashCode()) * 31
                + (this.selectedService != null ? (int) this.selectedService.serviceId : 0);
    }
}
