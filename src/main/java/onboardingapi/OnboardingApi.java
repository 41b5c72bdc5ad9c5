package onboardingapi;

import androidx.recyclerview.widget.ServiceLocator;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import app.mapper.JsonMapper;
import onboarding2.OnboardingStatus;

import io.reactivex.Single;

/**
 * The onboarding status of the user on the app's server: read it (for a service or a location),
 * and report a finished or cancelled onboarding.
 */
public final class OnboardingApi {

    public final Single<OnboardingStatus> load(Service service, String locationId) {
        RestRequest request = new RestRequest(service, "onboarding/status");
        request.addQueryParameter("locationId", locationId);
        return (Single) request.get().map(JsonMapper.statusMapper);
    }

    /**
     * Bit 1 of mask takes the current service, bit 2 no location.
     */
    public static Single<OnboardingStatus> load(OnboardingApi api, Service service, String locationId, int mask) {
        if ((mask & 1) != 0) {
            service = ServiceLocator.currentService();
        }
        if ((mask & 2) != 0) {
            locationId = null;
        }
        return api.load(service, locationId);
    }

    public final Single<JsonElement> updateStatus(OnboardingStatus status) {
        RestRequest request = new RestRequest(ServiceLocator.currentService(), "onboarding/status");
        request.addQueryParameter("status", String.valueOf(status.getValue()));
        return request.post();
    }

    public static Single<JsonElement> updateStatus(OnboardingApi api, OnboardingStatus status) {
        return api.updateStatus(status);
    }
}
