/*
 * Registers this device or a user with the remote service, turns the XML reply into a stored
 * Service, and removes registrations again. registerDevice and registerByKey build request XML
 * while holding a shared lock, and both end in fetchService. fetchService attaches SAX listeners
 * to holders, sends the request and writes the result to the services table and the repository
 * map. It then blocks for up to 60 seconds on the user-info request. deauthorize unregisters the
 * service on the server and drops it locally. First it keeps a device token in the migration
 * session, which fetchService reads to start migrations once a registered user becomes active.
 */
package app.auth;

import android.content.ContentValues;
import android.sax.Element;
import android.text.TextUtils;

import app.api.AccountApi;
import app.api.BaseUrlFetcher;
import app.api.ServiceRequest;
import app.api.SubscriptionStatus;
import bus.EventBus;
import app.events.CallbackRunnable;
import app.connection.Holder;
import app.connection.ServiceRepository;
import app.dates.DateFormats;
import app.di3.PressReaderApp;
import app.event.ServicePair;
import io.reactivex.functions.Consumer;
import logging.Logger;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import io.reactivex.Maybe;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;
import kotlin.text.StringsKt;

import catalog.loader.AccountMigrationState;
import catalog.loader.CallbackDispatcher;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.view.model.UserInfo;

import io.reactivex.internal.operators.single.SingleMap;

import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AuthorizationManager {
    /**
     * Held by registerDevice and registerByKey, so one registration runs at a time on each
     * instance; fetchService does not take it itself.
     */
    public final Object lock = new Object();
    public final ReaderSettings prefs;
    public final DeviceIdProvider settings;
    public final ServiceRepository serviceStore;
    public final AccountMigrationState session;

    public AuthorizationManager(ReaderSettings prefs, DeviceIdProvider settings, ServiceRepository serviceStore, AccountMigrationState migrationSession) {
        this.prefs = prefs;
        this.settings = settings;
        this.serviceStore = serviceStore;
        this.session = migrationSession;
    }

    /**
     * Registers the device again (after deauthorize) on the calling thread; a failure is logged.
     */
    public final void authorize() {
        try {
            // No request is sent when a device account already exists for the configured service
            // name.
            getDefaultService();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public final Service getDefaultService() throws Exception {
        // Passes no base URL, so fetchService keeps the default application URL and does not mark
        // the service offline.
        return registerDevice(null, settings.serviceName);
    }

    public final Service registerDevice(String baseUrl, String serviceName) throws Exception {
        // The check and the registration share one lock, so a second caller waits and then finds
        // the stored service instead of registering again.
        synchronized (lock) {
            Service service = serviceStore.getService(serviceName);
            // Only a device account ends the method early; a stored registered-user service with
            // the same name still leads to a new device registration.
            if (service != null && service.isDeviceAccount()) {
                return service;
            }
            // retry does not simply count up. On a 206 it takes the value
            // settings.resolveDeviceId() returns, and the loop goes on while that value is below
            // 5.
            int retry = 0;
            while (retry < 5) {
                ServiceRequest request = new ServiceRequest("register-device", false);

                // The activation id is used once: it is removed from prefs before the send, so a
                // later pass of this loop reads null and leaves the element out.
                String activationDeviceId = prefs.prefs.getString("activationDeviceId", null);
                if (!TextUtils.isEmpty(activationDeviceId)) {
                    prefs.prefs.edit().remove("activationDeviceId").apply();
                }

                StringBuilder extraXml = new StringBuilder();
                extraXml.append("<service-name>").append(TextUtils.htmlEncode(serviceName)).append("</service-name>");
                extraXml.append("<authentication>");
                // The device's own identity acts as its credentials: the prefixed id is the user
                // name, the hash is the password and the hash code is the client number.
                extraXml.append("<user-name>").append(TextUtils.htmlEncode(settings.prefixedDeviceId)).append("</user-name>");
                extraXml.append("<user-password>").append(TextUtils.htmlEncode(settings.deviceIdHash)).append("</user-password>");
                extraXml.append("<client-number>").append(settings.deviceIdHashCode()).append("</client-number>");
                extraXml.append("<device-id>").append(TextUtils.htmlEncode(settings.deviceId)).append("</device-id>");

                if (!TextUtils.isEmpty(activationDeviceId)) {
                    extraXml.append("<activation-device-id>").append(TextUtils.htmlEncode(activationDeviceId)).append("</activation-device-id>");
                }

                String adId = settings.cachedValue;
                String androidId = settings.androidId;
                extraXml.append("<advertising-id>" + adId + "</advertising-id>");
                extraXml.append("<vendor-id>" + androidId + "</vendor-id>");
                extraXml.append("</authentication>");

                // This fixed name goes in the request and is also passed to fetchService, which
                // stores it as service.host and in the client_name column.
                String clientName = "My Phone";

                extraXml.append("<client-name>").append(clientName).append("</client-name>");
                extraXml.append("<resend-issues>0</resend-issues>");

                request.extraXml = extraXml.toString();

                try {
                    return fetchService(baseUrl, clientName, request, Service.AccountType.DeviceAccount);
                } catch (ResponseException e) {
                    Logger.logError(e);
                    // Only a 206 status leads to a new device id and another pass. Any other
                    // ResponseException, and any exception that is not a ResponseException, leaves
                    // the method.
                    if (e.statusCode == 206) {
                        retry = settings.resolveDeviceId();
                    } else {
                        throw e;
                    }
                }
            }
            // Reached only when the value from resolveDeviceId is 5 or more.
            throw new InvalidResponseException();
        }
    }

    /**
     * Tries to register service using special registration key.
     */
    public final Service registerByKey(String baseUrl, String serviceName, String key, String clientName) throws Exception {
        synchronized (lock) {
            Service service = serviceStore.getService(serviceName);
            // Only a stored registered-user service ends the method early; a device account with
            // the same name still goes on to the key registration.
            if (service != null && service.isRegisteredUser()) {
                return service;
            }

            // Authenticates with the ticket key and the device's identity instead of a password;
            // the free-text values are HTML-encoded.
            String extraXml = "<service-name>" + TextUtils.htmlEncode(serviceName) + "</service-name>" +
                    "<authentication><ticket-key>" + TextUtils.htmlEncode(key) + "</ticket-key>"
                    + "<client-number>" + settings.deviceIdHashCode() + "</client-number>"
                    + "<device-username>" + TextUtils.htmlEncode(settings.prefixedDeviceId) + "</device-username>"
                    + "</authentication><client-name>" + TextUtils.htmlEncode(clientName) + "</client-name>";

            ServiceRequest request = new ServiceRequest("register-by-key", false);
            request.includeService = false;

            request.extraXml = extraXml;

            // Unlike device registration there is no retry loop, so every failure reaches the
            // caller.
            return fetchService(baseUrl, clientName, request, Service.AccountType.RegisteredUser);
        }
    }

    /**
     * Builds the authentication and client-name part of a username/password request. Only the user
     * name is trimmed, so " ann " becomes <user-name>ann</user-name>, while spaces around the
     * password are sent. A null username throws NullPointerException at trim. extraAuthXml goes
     * inside <authentication> exactly as given.
     */
    public final String buildAuthenticationXml(String username, String password, String clientName, String extraAuthXml) {
        StringBuilder extraXml = new StringBuilder();
        extraXml.append("<authentication>");
        extraXml.append("<user-name>").append(TextUtils.htmlEncode(username.trim())).append("</user-name>");
        extraXml.append("<user-password>").append(TextUtils.htmlEncode(password)).append("</user-password>");
        extraXml.append("<client-number>").append(settings.deviceIdHashCode()).append("</client-number>");
        extraXml.append("<device-username>").append(TextUtils.htmlEncode(settings.prefixedDeviceId)).append("</device-username>");
        extraXml.append(extraAuthXml);
        extraXml.append("</authentication>");
        extraXml.append("<client-name>").append(TextUtils.htmlEncode(clientName)).append("</client-name>");
        return extraXml.toString();
    }

    public final void deauthorize(Service service, boolean isRegisteredUser) {
        // A null service does nothing: no token is saved, nothing is sent and nothing is removed.
        if (service != null) {
            try {
                if (service.isDeviceAccount()) {
                    // For a device account the token is saved in session.name before
                    // unregistering. fetchService later uses it to run migrations for a registered
                    // user. A token failure is only logged.
                    session.name = AuthService.getToken(service);
                }
            } catch (AuthService.TokenRetrievalException e) {
                Logger.logError(e);
            }

            try {
                ServiceRequest request = new ServiceRequest("unregister", false);
                // A failed unregister is only logged. The finally block still removes the service
                // locally, so local state is cleared even when the server cannot be reached.
                request.sendDefault(service, null);
            } catch (Exception e) {
                Logger.logError(e);
            } finally {
                String message = "deauthorize | service == " + service.getDisplayName();
                Logger.Tree tree = Logger.tree;
                tree.tag("AuthorizationManager");
                tree.log(message);
                serviceStore.removeService(service.getName(), isRegisteredUser);
            }
        }
    }

    /**
     * Performs the API request and parses the server response in order to create the service.
     *
     * @param baseUrl optional base url proposed by client
     * @param request low-level request with ready xml request
     * @return newly created service
     * @throws Exception in case of network/parsing error, or if response is abnormal.
     */
    public final Service fetchService(String baseUrl, String clientName, ServiceRequest request, Service.AccountType accountType) throws Exception {
        // Each holder receives the text of one response element; it stays null if that element is
        // absent.
        final Holder<String> activationNumberHolder = new Holder<>();
        final Holder<String> activationIdHolder = new Holder<>();
        final Holder<String> serviceUrlHolder = new Holder<>();
        final Holder<String> baseAppUrlHolder = new Holder<>();
        final Holder<String> serviceNameHolder = new Holder<>();
        final Holder<String> displayServiceNameHolder = new Holder<>();
        final Holder<String> userNameHolder = new Holder<>();
        final Holder<String> firstNameHolder = new Holder<>();
        final Holder<String> lastNameHolder = new Holder<>();
        final Holder<String> logonNameHolder = new Holder<>();
        final Holder<String> serialNumberHolder = new Holder<>();
        final Holder<String> accountMemberNumberHolder = new Holder<>();
        final Holder<String> cisRefNumberHolder = new Holder<>();

        // The listeners are attached before sendDefault because parsing happens during the send.
        // The root user-name and the profile user-name share userNameHolder, so the element that
        // ends last sets the value.
        Element root = request.responseElement;
        root.getChild("activation-number").setEndTextElementListener(new IssueDateListener(activationNumberHolder, 0));
        root.getChild("activation-id").setEndTextElementListener(new IssueDateListener(activationIdHolder, 0));
        root.getChild("service-url").setEndTextElementListener(new LayoutListener(serviceUrlHolder, 0));
        root.getChild("baseapplication-url").setEndTextElementListener(new IssueDateListener(baseAppUrlHolder, 1));
        root.getChild("service-name").setEndTextElementListener(new ConfigFlagListener(serviceNameHolder, 1));
        root.getChild("display-service-name").setEndTextElementListener(new IssueDateListener(displayServiceNameHolder, 1));
        root.getChild("user-name").setEndTextElementListener(new CatalogListener(userNameHolder, 1));

        Element userProfile = root.getChild("user-profile");
        userProfile.getChild("first-name").setEndTextElementListener(new ConfigValueListener(firstNameHolder, 1));
        userProfile.getChild("last-name").setEndTextElementListener(new IssueDateListener(lastNameHolder, 1));
        userProfile.getChild("user-name").setEndTextElementListener(new LayoutListener(userNameHolder, 1));
        userProfile.getChild("logon-name").setEndTextElementListener(new ConfigFlagListener(logonNameHolder, 0));
        userProfile.getChild("profile-photo-url").setEndTextElementListener(new IssueDateListener(serialNumberHolder, 0));
        userProfile.getChild("account-number").setEndTextElementListener(new CatalogListener(accountMemberNumberHolder, 0));
        userProfile.getChild("internal-ref-number").setEndTextElementListener(new ConfigValueListener(cisRefNumberHolder, 0));

        request.sendDefault(null, baseUrl);

        // Only the activation number and the service URL are required; every other field may stay
        // null.
        if (activationNumberHolder.value == null || serviceUrlHolder.value == null) {
            throw new InvalidResponseException();
        }

        SimpleDateFormat dateFormat = DateFormats.shared;
        long accountNumber;
        try {
            // Long.parseLong throws NumberFormatException both for null and for non-numeric text,
            // so a missing account-number is stored as -1.
            accountNumber = Long.parseLong(accountMemberNumberHolder.value);
        } catch (NumberFormatException e) {
            Logger.logError(e);
            accountNumber = -1L;
        }

        String serviceName = serviceNameHolder.value;
        String baseAppUrl = baseAppUrlHolder.value;
        String firstName = firstNameHolder.value;
        String lastName = lastNameHolder.value;

        Service service = new Service();
        service.timestamp = accountNumber;
        service.setName(serviceName);
        service.setDisplayName(displayServiceNameHolder.value);
        service.host = clientName;
        service.domain = serviceUrlHolder.value;
        // An empty or absent baseapplication-url falls back to the built-in application URL.
        service.iconUrl = TextUtils.isEmpty(baseAppUrl) ? "http://www.newsportal.example/app/" : baseAppUrl;
        service.title = userNameHolder.value;
        service.subtitle = activationNumberHolder.value;
        service.type = accountType;
        service.setActivationId(activationIdHolder.value);
        service.altName = logonNameHolder.value;
        // For first "Ann" and last "Lee" this gives "Ann Lee". First name only gives "Ann "
        // trimmed to "Ann", and both absent give "".
        service.label = String.format("%s %s", firstName == null ? "" : firstName, lastName == null ? "" : lastName).trim();
        service.category = serialNumberHolder.value;
        service.updateUrl(baseUrl);
        Service.applyInternalRefNumber(service, cisRefNumberHolder.value);

        // mark the service active when it matches the configured service name
        try {
            // The service names are compared ignoring case. If reading the app info throws, active
            // is not set here and the error is logged at debug level only.
            service.active = StringsKt.equals(PressReaderApp.getInstance().generalInfo.serviceName, serviceName, true);
        } catch (Exception e) {
            Logger.tree.debug(e);
        }

        // Insert your new account entry into the database
        ContentValues values = new ContentValues();
        values.put("name", service.getName());
        values.put("display_name", service.getDisplayName());
        values.put("client_name", service.host);
        values.put("url", service.domain);
        values.put("application_url", service.iconUrl);
        values.put("user_name", service.title);
        values.put("activation_number", service.subtitle);
        values.put("activation_type", service.isRegisteredUser() ? 1 : 0);
        values.put("activation_id", service.getActivationId());
        values.put("online_view_url", service.deviceId);
        values.put("logon_name", service.altName);
        values.put("full_name", service.label);
        values.put("photo_url", service.category);
        values.put("account_number", service.timestamp);

        UserInfo userInfo = service.userInfo;
        if (userInfo != null) {
            values.put("user_info", userInfo.toJson().toString());
        }

        long insertedId;

        try {
            // Deleting by name before inserting replaces any earlier row for this service. If the
            // database throws, serviceId becomes -1 and registration still goes on.
            PressReaderApp.getInstance().dataStore.getDatabase().delete("services", "name=?", new String[]{service.getName()});
            insertedId = PressReaderApp.getInstance().dataStore.getDatabase().insert("services", null, values);
        } catch (Exception e) {
            Logger.logError(e);
            insertedId = -1;
        }

        service.serviceId = insertedId;

        // A base URL from the caller marks the service offline.
        if (!TextUtils.isEmpty(baseUrl)) {
            service.setOffline(true);
        }
        service.deviceId = BaseUrlFetcher.fetchBaseUrls(service);

        // The session target is set before the check below, which reads it back through
        // getTarget().
        session.target = service;

        String pendingName = session.name;
        // Migrations start only when a token was saved by an earlier deauthorize and the new
        // service is an active registered user. Each migration is dispatched on the io scheduler,
        // and this method does not wait for them.
        if (pendingName != null && session.getTarget().active && session.getTarget().isRegisteredUser()) {
            Observable source = Observable.fromIterable(session.migrations);
            CallbackDispatcher dispatcher = new CallbackDispatcher(pendingName, session, 0);
            source.flatMapCompletable(dispatcher).subscribeOn(Schedulers.io()).subscribe();
        }

        settings.saveDeviceId();

        // The service enters the in-memory map and the key list only after its database row is
        // written.
        serviceStore.servicesMap.put(service.getName(), service);
        serviceStore.updateServicesKey();

        // onErrorComplete turns a failed user-info request into completion. CallbackRunnable is
        // the completion action and wraps the latch. The await blocks this thread for at most 60
        // seconds, and a timeout or an interrupt does not stop registration.
        final CountDownLatch mainThreadLatch = new CountDownLatch(1);
        Single singleIssueUserInfo = AccountApi.getUserInfo(service);
        CompletableFromSingle deferredUserInfo = new CompletableFromSingle<>(singleIssueUserInfo);
        Completable userInfoCompletable = new CompletableOnErrorComplete(deferredUserInfo, Functions.alwaysTrue());
        CallbackRunnable latchCallback = new CallbackRunnable(mainThreadLatch, 3);
        userInfoCompletable.subscribe(new CallbackCompletableObserver(latchCallback));
        try {
            mainThreadLatch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.tree.debug(e);
        }

        // The subscription-status request is started but not awaited, and its value is dropped;
        // the cache update right after it does not wait for it.
        Maybe subscriptionStream = SubscriptionStatus.createSubscriptionObservable(service);
        Consumer noOpConsumer = Functions.emptyConsumer();
        subscriptionStream.subscribe(new MaybeCallbackObserver<>(noOpConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
        serviceStore.subscriptionsCache.update(service);

        // The event carries the service that was selected before, so the selection is cleared only
        // after posting.
        EventBus.builder.post(new ServicePair(service, serviceStore.selectedService));
        serviceStore.selectedService = null;
        return service;
    }
}
