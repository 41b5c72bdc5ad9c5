/*
 * Keeps sign-in providers keyed by id and filters them per screen against an account configuration
 * held as JSON in a BehaviorSubject. Each screen query reads that screen's list from the
 * configuration and copies each entry's primary flag onto the matching registered provider. It
 * then returns those providers in registration order. Until the subject holds a value every query
 * returns an empty map, so isSingleSignInProvider is false and onActivityResult reaches no
 * provider.
 */
package app.books;

import android.content.Context;
import android.content.Intent;

import app.api.ImageUrls;
import bus.EventBus;
import app.connection.ServiceRepository;
import app.dispatch.EventDispatcher;
import app.dispatch.TaskDispatcher;
import app.event.ServicePair;
import app.issue2.TaskCallback;
import app.oauth.AuthMethod;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.i_2;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

public final class BookAccountManager {
    public enum AccountAction{
        signup,
        sharing
    }
    public final Context context;

    /**
     * Registration order sets the order of every map the screen queries return; adding a provider
     * whose id is already present replaces the object but keeps its first position.
     */
    public final LinkedHashMap<String , AuthMethod> providers;
    public String tag = BookAccountManager.class.getSimpleName();
    public final BehaviorSubject<JsonElement> accountSubject;
    public boolean initialized;

    public BookAccountManager(Context context, ServiceRepository serviceManager) {
        i_2.f(context, "context");
        i_2.f(serviceManager, "serviceManager");
        this.context = context;
        accountSubject = BehaviorSubject.create();
        providers = new LinkedHashMap<>(3);

        new SingleFromCallable<>(new com.appboy.j_2(this, 8))
                .subscribeOn(Schedulers.io())
                .subscribe(new BiConsumerSingleObserver<>(new TaskCallback(this, 7)));

        // The client configuration is requested only when a default service is present.
        if (serviceManager.getDefaultService() != null) {
            ImageUrls.getClientConfig().subscribe(new BiConsumerSingleObserver<>(new TaskDispatcher(this, 7)));
        }

        EventBus bus = EventBus.instance;

        bus.listen(ServicePair.class)
                .subscribe(new EventDispatcher(this, 16));
    }

    /**
     * Results reach only providers listed for the manageAccount screen, and the lookup also
     * rewrites their logged-in flags.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Map<String, AuthMethod> authMethodMap = getManageAccountProviders();
        for (AuthMethod provider: authMethodMap.values()) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Map<String, AuthMethod> getSignInProviders() {
        return getProvidersForScreen("signIn");
    }

    public Map<String, AuthMethod> getManageAccountProviders() {
        return getProvidersForScreen("manageAccount");
    }

    /**
     * Returns null for a registered id that the manageAccount screen does not list.
     */
    public AuthMethod getProvider(String provider) {
        return getManageAccountProviders().get(provider);
    }

    public boolean isSingleSignInProvider() {
        return getSignInProviders().values().size() == 1 && CollectionsKt.first(getSignInProviders().values()).isAvailable();
    }

    // Returns the registered providers listed for the given screen in the account configuration.
    public Map<String, AuthMethod> getProvidersForScreen(String screenName) {
        JsonElement sub = accountSubject.getValue();
        if (sub == null) {
            return (Map) MapsKt.emptyMap();
        }
        // Needs ui, then the screen name, then an externalSystems array; a missing level ends in
        // an exception, not an empty map.
        JsonArray jsonArray = sub.getAsJsonObject().getAsJsonObject("ui").getAsJsonObject(screenName).getAsJsonArray("externalSystems");
        HashMap providersMap = new HashMap();
        Map<String, AuthMethod> returnMap = new LinkedHashMap<>(providers.size());

        for (JsonElement jsonElement : jsonArray) {
            JsonObject obj = jsonElement.getAsJsonObject();
            String name = obj.get("name").getAsString();
            // Each entry must have name and isPrimary; if a name repeats, the later entry's flag
            // wins.
            Boolean enabled = obj.get("isPrimary").getAsBoolean();
            providersMap.put(name, enabled);
        }

        // Walking the registered providers rather than the JSON keeps registration order and skips
        // unclaimed names; e.g. a list naming google and email, with only email registered, yields
        // a map holding email alone.
        for (AuthMethod provider : providers.values()) {
            if (providersMap.containsKey(provider.getId())) {
                Boolean b = (Boolean) providersMap.get(provider.getId());
                // The flag is set on the shared provider object, so it outlasts this call until a
                // query for another screen overwrites it.
                provider.setLoggedIn(b != null ? b : false);
                returnMap.put(provider.getId(), provider);
            }
        }
        return returnMap;
    }

    public void addProvider(AuthMethod authProvider) {
        providers.put(authProvider.getId(), authProvider);
    }
}
