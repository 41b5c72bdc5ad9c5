/*
 * View model behind the sign-in screen. It turns AuthorizationAction events into values on
 * stateFlow, one-off effects through setEffect, posts on the event bus, or calls on the client
 * config repository. Two events start asynchronous work, a password recovery POST and a token
 * fetch. Their observers join the disposables set, so onCleared cancels them. Fields such as
 * providerId, userName and isUserSigningUp are plain mutable fields, so they must be assigned
 * before the query methods or events that read them. State starts at RecoveryState.Idle.
 */
package app.authorization.ui;

import androidx.lifecycle.MutableLiveData;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics2.CompositeAnalyticsTracker;
import app.auth.AuthorizationManager;
import app.base.BaseViewModel;
import app.base.Event;
import app.base.Marker;
import app.books.BookAccountManager;
import bus.EventBus;
import app.connection.ServiceRepository;
import app.di3.PressReaderApp;
import app.dispatch.EventDispatcher;
import app.event.ServiceHolder;
import app.oauth.AuthMethod;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public final class ProviderStore extends BaseViewModel {
    public boolean hasError;
    public String userName;
    /**
     * Null or empty means no provider was named; isProviderLogin tests it with TextUtils.isEmpty,
     * which treats both the same way.
     */
    public String providerId;
    public String socialToken;
    public String socialSecret;
    public boolean isNewsEnabled;
    public boolean isConnecting;
    public boolean isLoading;
    public boolean isRegistering;
    public boolean isSignInInProgress;
    public boolean isRecoveryInProgress;
    public boolean isRefreshing;
    public boolean isDisposed;
    public final CompositeAnalyticsTracker analyticsService;
    public final AppConfig appConfiguration;
    public final DeviceIdProvider generalInfo;
    public final ServiceRepository serviceManager;
    public final AuthorizationManager deviceAuthorizationManager;
    /**
     * Holds the recovery and token observers. onCleared clears this set, and clear() disposes the
     * observers without disposing the set.
     */
    public final CompositeDisposable disposables;
    /**
     * Taken from the application singleton at construction, not injected. It serves provider
     * lists, provider lookups and activity results.
     */
    public final BookAccountManager clientConfigRepository;
    /**
     * A snapshot of the social sign-in flag taken at construction. canUseSocialLogin reads the
     * flag again on each call instead of using this copy.
     */
    public final boolean isSocialLoginEnabled;
    /** What the sign-in screen was opened for, from its arguments. */
    public boolean isUserSigningUp;
    public boolean showSkipButton;
    public String serverUrl;
    public boolean skipToLogin;
    public boolean recoveryPassword;
    public boolean showOnboardingText;
    public boolean navigateToTrialDialog;
    public boolean returnToPayment;
    public String password;
    public boolean toLocalStore;
    public boolean openBookmarks;
    public boolean singlePage;
    public final AuthState authState = new AuthState();

    public static final class AuthState {
        public final SocialState socialState = new SocialState();
    }

    public static final class SocialState {
        public boolean isLocked;
    }

    public final FormState formState = new FormState();

    public static final class FormState {
        public final MutableLiveData<Integer> mode = new MutableLiveData<>();
    }

    public ProviderStore(
            CompositeAnalyticsTracker analyticsService,
            AppConfig appConfiguration,
            DeviceIdProvider generalInfo,
            ServiceRepository serviceManager,
            AuthorizationManager deviceAuthorizationManager
    ) {
        super();
        Intrinsics.checkNotNullParameter(analyticsService, "analyticsService");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(deviceAuthorizationManager, "deviceAuthorizationManager");
        this.analyticsService = analyticsService;
        this.appConfiguration = appConfiguration;
        this.generalInfo = generalInfo;
        this.serviceManager = serviceManager;
        this.deviceAuthorizationManager = deviceAuthorizationManager;
        this.disposables = new CompositeDisposable();
        // Construction fails if the application returns a null repository.
        BookAccountManager issueRepository = PressReaderApp.getInstance().getClientConfigRepository();
        Intrinsics.checkNotNullExpressionValue(issueRepository, "getInstance().clientConfigRepository");
        this.clientConfigRepository = issueRepository;
        this.isSocialLoginEnabled = appConfiguration.featureFlags.socialSigninEnabled;
        // The tracker is flushed once for each view model, before the SDK check below.
        analyticsService.flush();
        // When the SDK does not permit adding an account, an Empty social option is emitted before any event arrives.
        if (!appConfiguration.sdkModeOptions.allowAddAccount) {
            setEffect(SocialOption.Empty.INSTANCE);
        }
    }

    @Override
    public final void handleAction(Event action) {
        AuthorizationAction event = (AuthorizationAction) action;
        Intrinsics.checkNotNullParameter(event, "event");
        // NavigateBack emits the repository's current sign-in providers as a SocialOptionProvided
        // effect, not as a state.
        if (Intrinsics.areEqual(event, AuthorizationAction.NavigateBack.INSTANCE)) {
            Map<String, AuthMethod> enabledProviders =
                    clientConfigRepository.getSignInProviders();
            setEffect(new SocialOption.SocialOptionProvided(enabledProviders));
        } else if (Intrinsics.areEqual(event, AuthorizationAction.ShowLoginError.INSTANCE)) {
            // The provider named in the sign-in screen's arguments.
            AuthMethod provider = clientConfigRepository.getProvider(providerId);
            RecoveryState.SocialProviderState providerState = new RecoveryState.SocialProviderState(provider);
            // SocialProviderState accepts a null provider and hashes it as 0.
            stateFlow.setValue(providerState);
        }
        else if (event instanceof AuthorizationAction.RecoveryAction) {
            String userName = ((AuthorizationAction.RecoveryAction) event).userName;
            RecoveryState.Loading loading = RecoveryState.Loading.INSTANCE;
            // Loading is published before the request is built, so observers see the pending
            // recovery at once.
            stateFlow.setValue(loading);
            CompositeDisposable disposables = this.disposables;
            // The body is JSON with one field; for example, the user name u1 gives
            // {"logonName":"u1"}.
            JsonObject data = new JsonObject();
            data.addProperty("logonName", userName);
            RestRequest restRequest = new RestRequest(androidx.recyclerview.widget.g_2.a(), "auth/RecoverPassword");
            restRequest.body = data.toString();
            Single recoveryPasswordRequest = restRequest.post();
            // Wrapping the Single in a Completable discards the response body. Only completion or
            // an error reaches the callbacks, and both arrive on the main thread.
            Completable recoveryCompletable = new CompletableFromSingle<>(recoveryPasswordRequest).observeOn(AndroidSchedulers.mainThread());
            DeferredTask success = new DeferredTask(this, userName, 0);
            CallbackDispatcher error = new CallbackDispatcher(this, 0);
            // CallbackCompletableObserver takes the error consumer first and the completion action
            // second. The completion action carries userName.
            CallbackCompletableObserver consumer = new CallbackCompletableObserver(error, success);
            recoveryCompletable.subscribe(consumer);
            // Added after subscribe, so onCleared disposes it if the request is still running.
            disposables.add(consumer);
        } else if (event instanceof AuthorizationAction.OnServiceChangeRequired) {
            AuthMethod provider = ((AuthorizationAction.OnServiceChangeRequired) event).provider;
            CompositeDisposable disposables = this.disposables;
            // The token request runs on Schedulers.io() and is observed on the main thread. The chosen
            // provider travels with the success callback.
            Single authTokenRequest = new SingleFromCallable<>(
                    new com.appboy.i_2(this, 1)
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            app.dispatch2.CallbackDispatcher successCallback = new app.dispatch2.CallbackDispatcher(this, provider, 0);
            EventDispatcher errorCallback = new EventDispatcher(this, 2);
            // ConsumerSingleObserver takes the success consumer first and the error consumer
            // second, the reverse of the recovery observer above.
            ConsumerSingleObserver tokenObserver = new ConsumerSingleObserver<>(successCallback, errorCallback);
            authTokenRequest.subscribe(tokenObserver);
            disposables.add(tokenObserver);
        } else if (Intrinsics.areEqual(event, AuthorizationAction.ShowRecovery.INSTANCE)) {
            // ShowRecovery posts the latest service, wrapped in a ServiceHolder, to the global
            // event bus. It changes no state here.
            EventBus bus = EventBus.INSTANCE;
            Service service = serviceManager.getLatestService();
            ServiceHolder event1 = new ServiceHolder(service);
            bus.post(event1);
        } else if (event instanceof AuthorizationAction.SocialNetworkActivityResult) {
            AuthorizationAction.SocialNetworkActivityResult result =
                    (AuthorizationAction.SocialNetworkActivityResult) event;
            int requestCode = result.requestCode;
            int resultCode = result.resultCode;
            Intent data = result.data;
            // Activity results go unchanged to the repository; the view model keeps no copy.
            clientConfigRepository.onActivityResult(requestCode, resultCode, data);
        } else if (Intrinsics.areEqual(event, AuthorizationAction.ForwardPermissionResult.INSTANCE)) {
            // ForwardPermissionResult logs out each provider in the manage-account map, in the
            // map's iteration order. An empty map does nothing.
            Iterator<AuthMethod> iterator = clientConfigRepository.getManageAccountProviders().values().iterator();
            while (iterator.hasNext()) {
                iterator.next().logout();
            }
        }
    }

    /**
     * True only when isUserNameEmpty() returns false, the social sign-in flag is set and the
     * service repository has a default service. The flag is read on every call.
     */
    public final boolean canUseSocialLogin() {
        return !isUserNameEmpty()
                && appConfiguration.featureFlags.socialSigninEnabled
                && serviceManager.getDefaultService() != null;
    }

    @Override
    public final void onCleared() {
        // Clearing disposes any pending recovery or token observer, so their callbacks do not run
        // after this point.
        disposables.clear();
    }

    @Override
    public final Marker createInitialState() {
        // Idle is the state before any recovery or provider event.
        return RecoveryState.Idle.INSTANCE;
    }

    /**
     * Sign-up is offered unless the build hides registration (the same flag the sign-in prompt's
     * sign-up button follows).
     */
    public final boolean isSignUpEnabled() {
        return !appConfiguration.featureFlags.hideRegister;
    }

    /** A provider named in the screen's arguments signs in through that provider. */
    public final boolean isProviderLogin() {
        return !TextUtils.isEmpty(providerId);
    }

    /** The screen was opened to sign in, not to sign up. */
    public final boolean isSignInMode() {
        return !isUserSigningUp;
    }

    /** The screen was opened for password recovery. */
    public final boolean isRecoveryRequired() {
        return recoveryPassword;
    }

    public final boolean isUserNameEmpty() {
        return androidx.activity.k_2.isNotBlank(userName);
    }

    /**
     * Both arguments are null-checked before the tracker binds the service to the provider id.
     */
    public final void connectProvider(String providerId, Service service) {
        Intrinsics.checkNotNullParameter(providerId, "providerId");
        Intrinsics.checkNotNullParameter(service, "service");
        analyticsService.bindService(providerId, service);
    }
}
