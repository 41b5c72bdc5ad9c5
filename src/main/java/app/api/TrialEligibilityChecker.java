/*
 * Asks the server whether the current user may start a trial subscription, using the repository's
 * default service unless a service is passed explicitly. The GET reply is mapped into a
 * TrialEligibilityResponse.
 */
package app.api;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.catalog.ServiceCallback;
import app.connection.ServiceRepository;
import io.reactivex.Single;

/**
 * Checks is user eligible for trial subscriptions
 */

public final class TrialEligibilityChecker {

    public final ServiceRepository serviceManager;

    public TrialEligibilityChecker(ServiceRepository serviceManager) {
        jp.i_2.f(serviceManager, "serviceManager");
        this.serviceManager = serviceManager;
    }

    public final Single<TrialEligibilityResponse> getEligibility() {
        Service defaultService = serviceManager.getDefaultService();
        return requestEligibility(defaultService);
    }

    /**
     * Accepts any Service; getEligibility is this same call with the default service.
     */
    public final Single<TrialEligibilityResponse> requestEligibility(Service service) {
        // onErrorReturnItem covers failures of both the request and the mapping, so the Single
        // emits a fresh default TrialEligibilityResponse instead of failing.
        return new RestRequest(service, "subscriptions/trial/eligibility")
                .get()
                .map(new ServiceCallback(service, 5))
                .onErrorReturnItem(new TrialEligibilityResponse());
    }
}
