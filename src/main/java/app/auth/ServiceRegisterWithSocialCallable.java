/*
 * Background registration through the owner's authorization storage, with optional social sign-in
 * fields. It deauthorizes a given old service, then takes the storage lock. Under the lock it
 * returns the stored service for serviceName if that service is already a registered user.
 * Otherwise it sends a "universal-register" request built from XML fragments and returns the
 * fetched service.
 */
package app.auth;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.api.ServiceRequest;

public final class ServiceRegisterWithSocialCallable implements Callable {
    public final DeviceAuthorizer owner;
    public final Service service;
    public final String serviceName;
    public final String first;
    public final String second;
    public final String third;
    /**
     * The four social values are optional; each is added to the request only when it is non-null.
     */
    public final String socialId;
    public final String signature;
    public final String signatureTimestamp;
    public final String socialData;
    

    public ServiceRegisterWithSocialCallable(DeviceAuthorizer deviceAuthorizer, Service service, String str, String str2, String str3, String str4) {
        this.owner = deviceAuthorizer;
        this.service = service;
        this.serviceName = str;
        this.first = str2;
        this.second = str3;
        this.third = str4;
        this.socialId = null;
        this.signature = null;
        this.signatureTimestamp = null;
        this.socialData = null;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        DeviceAuthorizer deviceAuthorizer = this.owner;
        Service service = this.service;
        String str = this.serviceName;
        String str2 = this.first;
        String str3 = this.second;
        String str4 = this.third;
        String str5 = this.socialId;
        String str6 = this.signature;
        String str7 = this.signatureTimestamp;
        String str8 = this.socialData;
        if (service != null) {
            deviceAuthorizer.storage.deauthorize(service, false);
        }
        AuthorizationManager authorizationManager = deviceAuthorizer.storage;
        String str9 = deviceAuthorizer.url;
        // Holding the lock makes the existing-service check and the registration one step, so two
        // concurrent calls for the same name cannot both register.
        synchronized (authorizationManager.lock) {
            Service knownService = authorizationManager.serviceStore.getService(str);
            // A stored service that exists but is not a registered user gets registered again.
            if (knownService == null || !knownService.isRegisteredUser()) {
                // Tags are appended in a fixed order. With only socialId "abc", the extra part is
                // "<social-identifier>abc</social-identifier>"; with no values, it is empty.
                String str10 = "";
                if (str5 != null) {
                    str10 = str10 + "<social-identifier>" + str5 + "</social-identifier>";
                }
                if (str6 != null) {
                    str10 = str10 + "<signature>" + str6 + "</signature>";
                }
                if (str7 != null) {
                    str10 = str10 + "<signature-timestamp>" + str7 + "</signature-timestamp>";
                }
                // The body is the service-name tag, then the authentication XML built from first,
                // second, third and the social part, then resend-issues set to 0.
                String str11 = (("<service-name>" + str + "</service-name>") + authorizationManager.buildAuthenticationXml(str2, str3, str4, str8 != null ? str10 + "<social-data>" + str8 + "</social-data>" : str10)) + "<resend-issues>0</resend-issues>";
                ServiceRequest request = new ServiceRequest("universal-register", false);
                request.includeService = false;
                // Advertising and vendor ids from the storage settings are appended after that
                // body.
                request.extraXml = (str11 + "<advertising-id>" + authorizationManager.settings.advertisingId + "</advertising-id>") + "<vendor-id>" + authorizationManager.settings.vendorId + "</vendor-id>";
                try {
                    // third is also passed to fetchService, and the result is requested as a
                    // RegisteredUser account.
                    knownService = authorizationManager.fetchService(str9, str4, request, Service.AccountType.RegisteredUser);
                } catch (Exception e) {
                    // A refused sign-in registers the device again, so the app keeps its service.
                    authorizationManager.authorize();
                    throw e;
                }
            }
            return knownService;
        }
    }
}
