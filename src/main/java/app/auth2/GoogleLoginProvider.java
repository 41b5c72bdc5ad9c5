/*
 * Signs users in with Google and sends the account's profile to the service's
 * ExternalAuth/AuthPerson endpoint. startLogin stores the activity, service and callback, then
 * builds a GoogleApiClient for the sign-in API by hand. It then either reuses a saved sign-in
 * result that still fits the requested options, or enqueues a silent sign-in and also launches the
 * interactive sign-in intent with request code 3215. Results reach handleSignInResult in one of
 * three ways: directly, through the pending-result callback, or through onActivityResult. The
 * signInInProgress flag stops a second startLogin from building another client until a result is
 * handled or reset runs.
 */
package app.auth2;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.widget.i0_2;

import app.books.BookAccountManager;
import app.display.AppUtils;
import app.di3.PressReaderApp;
import app.oauth.AuthMethod;

import apiclient.ApiCallbacks;
import apiclient.GoogleApiClientImpl;
import apiclient.PendingResultHolder;

import auth.AuthApis;

import androidx.collection.ArrayMap;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.gson.JsonObject;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import common.Checks;
import common.ClientConfig;
import common.ObjectUtils;

import androidx.fragment.app.u_2;

import app.events.ResultConsumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import logging.Logger;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import results.ImmediatePendingResult;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import signin.SignInApi;
import signin.SignInConnection;
import signin.SignInHelper;
import signin.SignInStore;
import signin.SilentSignInRequest;

import signinapi.SignInResult;

import signinclient.ClientSignInOptions;
import signinclient.SignInClientApi;

import signinlog.TagLogger;

import io.reactivex.disposables.Disposable;

public final class GoogleLoginProvider implements AuthMethod {

    /**
     * Replaced on every startLogin call, even when the call returns early because a sign-in is
     * already running.
     */
    public Service service;
    public Callback callback;
    public boolean linkToCurrentAccount;
    /**
     * Held weakly so the provider does not keep the activity alive; getActivity drops it once the
     * activity is finishing.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Rebuilt on each startLogin after the previous one is disconnected. It is set to null after a
     * successful sign-in, which makes onActivityResult ignore later results.
     */
    public GoogleApiClientImpl apiClient;
    /**
     * Set through setLoggedIn and reported as-is by isAvailable.
     */
    public boolean enabled;
    /**
     * Cleared by reset and onActivityResult.
     */
    public boolean awaitingResult;
    /**
     * Set before the client is built. It is cleared by handleSignInResult, when an activity is
     * still alive, and by reset.
     */
    public boolean signInInProgress;

    @Override
    public final String getId() {
        return "google";
    }

    @Override
    public final String getOnboardingTitle() {
        return PressReaderApp.getInstance().applicationContext.getString(R.string.onboarding_authorization_google);
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_logo_googleg_48_dp;
    }

    @Override
    public final int getBorderColorResId() {
        return R.color.google_plus_signin_border;
    }

    @Override
    public final int getBackgroundColorResId() {
        return R.color.google_plus_signin_bg;
    }

    @Override
    public final int getTextColorResId() {
        return R.color.google_plus_signin_text;
    }

    @Override
    public final int getButtonIconResId() {
        return R.drawable.ic_google_icon;
    }

    @Override
    public final int getBrandColorResId() {
        return R.color.google_color;
    }

    @Override
    public final String getButtonText(Context context) {
        return context.getString(R.string.onboarding_authorization_google_content_description);
    }

    @Override
    public final String getTitle() {
        return PressReaderApp.getInstance().applicationContext.getString(R.string.auth_google);
    }

    @Override
    public final void setLoggedIn(boolean isLoggedIn) {
        this.enabled = isLoggedIn;
    }

    @Override
    public final boolean isAvailable() {
        return enabled;
    }

    @Override
    public final Disposable startAuthentication(Activity activity, Service service, Callback callback) {
        // Always asks to link to the current account and passes no id.
        startLogin(activity, service, true, null, callback);
        return null;
    }

    @Override
    public final Disposable startLogin(Activity activity, Service service, boolean linkToCurrentAccount, String id, Callback callback) {

        // These assignments happen before the in-progress check. A call made during a running
        // sign-in therefore redirects that sign-in's result to the new callback and service.
        activityRef = new WeakReference<Activity>(activity);
        this.service = service;
        this.callback = callback;

        this.linkToCurrentAccount = linkToCurrentAccount;
        Api signInRequiringApi = null;
        if (signInInProgress) {
            return null;
        }

        // A failure while disconnecting the old client is only logged, so a new client is still
        // built.
        if (apiClient != null) {
            try {
                apiClient.disconnect();
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
        signInInProgress = true;

        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        optionsBuilder.a.add(GoogleSignInOptions.n);
        GoogleSignInOptions options = optionsBuilder.build();

        // Set up the API client with the sign-in API and a connection failure listener
        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(activity);
        Api authApi = AuthApis.signInApi;
        Checks.notNull(authApi, "Api must not be null");
        clientBuilder.g.put(authApi, options);
        Api.BaseClientBuilder baseClientBuilder = authApi.a;
        Checks.notNull(baseClientBuilder, "Base client builder must not be null");
        // The same implied scopes are added to both scope collections. The equality check after
        // the client loop throws if they differ while an API needs sign-in.
        List scopes = baseClientBuilder.getImpliedScopes(options);
        clientBuilder.b.addAll(scopes);
        clientBuilder.a.addAll(scopes);
        // The listener receives this provider and the activity, so connection failures can be
        // reported against the same screen.
        clientBuilder.m.add(new ConnectionFailedListener(this, activity));
        Checks.argument(!clientBuilder.g.isEmpty(), "must call addApi() to add at least one API");

        ClientSignInOptions defaultSignInOptions = ClientSignInOptions.DEFAULT;
        Api<ClientSignInOptions> signInClientApi = SignInClientApi.api;
        // Uses the options registered for SignInClientApi when present, otherwise
        // ClientSignInOptions.DEFAULT.
        ClientSignInOptions signInClientOptions = clientBuilder.g.containsKey(signInClientApi)
                ? (ClientSignInOptions) clientBuilder.g.getOrDefault(signInClientApi, null)
                : defaultSignInOptions;
        ClientConfig clientConfig = new ClientConfig(null, clientBuilder.a, clientBuilder.e_3, clientBuilder.c, clientBuilder.d,
                signInClientOptions);
        Map optionalApis = clientConfig.optionalApis;
        ArrayMap isOptionalMap = new ArrayMap<>();
        ArrayMap clients = new ArrayMap<>();
        ArrayList<ApiCallbacks> callbacksList = new ArrayList<>();

        // Build a client for every added API; at most one of them may require sign-in
        Iterator iterator = clientBuilder.g.keySet().iterator();
        while (iterator.hasNext()) {
            Api api = (Api) iterator.next();
            Object apiSettings = clientBuilder.g.getOrDefault(api, null);
            // An API counts as optional only when the client config lists it among its optional
            // APIs.
            boolean isOptional = optionalApis.get(api) != null;
            isOptionalMap.put(api, isOptional);
            ApiCallbacks apiCallbacks = new ApiCallbacks(api, isOptional);
            callbacksList.add(apiCallbacks);
            Api.AbstractClientBuilder clientFactory = api.a;
            Objects.requireNonNull(clientFactory, "null reference");
            Api.Client builtClient = clientFactory.buildClient(clientBuilder.f, clientBuilder.i, clientConfig,
                    apiSettings, apiCallbacks, apiCallbacks);
            clients.put(api.b, builtClient);
            if (builtClient.requiresSignIn()) {
                if (signInRequiringApi == null) {
                    signInRequiringApi = api;
                    // The first API that needs sign-in is recorded and the loop moves on. A second
                    // one falls through to the exception below.
                    continue;
                }
                String name = api.c;
                String otherName = signInRequiringApi.c;
                // 21 is the length of " cannot be used with ", so names "A" and "B" give a
                // capacity of 23.
                int length = String.valueOf(name).length() + 21 + String.valueOf(otherName).length();
                throw new IllegalStateException(i0_2.c(new StringBuilder(length), name, " cannot be used with ", otherName));
            }
        }
        if (signInRequiringApi != null) {
            if (!clientBuilder.a.equals(clientBuilder.b)) {
                throw new IllegalStateException(String.format(
                        "Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.",
                        signInRequiringApi.c));
            }
        }
        int signInMode = GoogleApiClientImpl.selectSignInMode(clients.values(), true);
        GoogleApiClientImpl googleApiClient = new GoogleApiClientImpl(clientBuilder.f, new ReentrantLock(), clientBuilder.i,
                clientConfig, clientBuilder.j, clientBuilder.k, isOptionalMap, clientBuilder.l, clientBuilder.m, clients,
                clientBuilder.h, signInMode, callbacksList);
        Set<GoogleApiClient> allClients = GoogleApiClient.a;
        // The set is shared and static, so additions are made under its own lock.
        synchronized (allClients) {
            allClients.add(googleApiClient);
        }
        if (clientBuilder.h >= 0) {
            LifecycleCallback.getFragment(null);
            throw null;
        }
        // Assigned only after the client is fully built, so a failed build leaves the previous
        // reference in place.
        apiClient = googleApiClient;

        SignInApi googleApi = AuthApis.signInApiImpl;
        Objects.requireNonNull(googleApi);
        Context context = apiClient.context;

        // These options drive both the saved-result check below and the interactive sign-in
        // intent.
        GoogleSignInOptions apiOptions = ((SignInConnection) apiClient.getSignInClient()).options;

        TagLogger logger = SignInHelper.logger;
        logger.debug("silentSignIn()");
        logger.debug("getEligibleSavedSignInResult()");
        Objects.requireNonNull(apiOptions, "null reference");
        SignInStore store = SignInStore.getInstance(context);
        GoogleSignInOptions googleSignInOptions;
        // The saved options and saved account are each read under the store's monitor.
        synchronized (store) {
            googleSignInOptions = store.savedOptions;
        }

        SignInResult result = null;
        // A saved result is reused only when all of the following hold. Options were saved before.
        // Both options name the same account, or both name none. No forced refresh code is
        // requested. Either no server auth code is requested, or both request one for the same
        // server client id. For example, saved scopes {email, profile} cover requested {email},
        // but not {email, drive}.
        if (googleSignInOptions != null) {
            Account savedAccount = googleSignInOptions.getAccount();
            Account requestedAccount = apiOptions.getAccount();
            boolean sameAccount = savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount);
            if (sameAccount && !apiOptions.isForceCodeForRefreshToken()
                    && (!apiOptions.isServerAuthCodeRequested() || (googleSignInOptions.isServerAuthCodeRequested() && ObjectUtils.equal(apiOptions.getServerClientId(), googleSignInOptions.getServerClientId())))) {
                if (new HashSet<>(googleSignInOptions.getScopes()).containsAll(new HashSet<>(apiOptions.getScopes()))) {
                    SignInStore accountStore = SignInStore.getInstance(context);
                    GoogleSignInAccount googleSignInAccount;
                    synchronized (accountStore) {
                        googleSignInAccount = accountStore.savedAccount;
                    }
                    // The saved account is reused only while its time stamp lies more than five minutes ahead
                    if (googleSignInAccount != null && System.currentTimeMillis() / 1000L < googleSignInAccount.h + -300L) {
                        result = new SignInResult(googleSignInAccount, Status.RESULT_SUCCESS);
                    }
                }
            }
        }

        PendingResultHolder pendingResult;
        // A reusable result is wrapped in an already-completed pending result. Otherwise a silent
        // sign-in is enqueued on the new client.
        if (result != null) {
            logger.debug("Eligible saved sign in result found");
            BasePendingResult result1 = new ImmediatePendingResult<>(apiClient);
            result1.setResult(result);
            pendingResult = new PendingResultHolder<>(result1);
        } else {
            logger.debug("trySilentSignIn()");
            BaseImplementation.ApiMethodImpl silentSignIn = apiClient.enqueue(
                    new SilentSignInRequest(apiClient, context, apiOptions));
            pendingResult = new PendingResultHolder<>(silentSignIn);
        }
        // A completed result is handled at once with a zero-length wait, so handleSignInResult
        // runs before startLogin returns.
        if (pendingResult.result.isReady()) {
            if (pendingResult.result.isReady()) {
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                handleSignInResult((SignInResult) pendingResult.result.await(0L, timeUnit));
            } else {
                throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
            }
        } else {
            // The pending result reports through handleSignInResult, and the interactive intent is
            // launched as well. Its result comes back through onActivityResult under request code
            // 3215, so both paths can reach handleSignInResult.
            pendingResult.setResultCallback((ResultCallback<SignInResult>) this::handleSignInResult);
            Objects.requireNonNull(googleApi);
            activity.startActivityForResult(SignInHelper.createSignInIntent(apiClient.context,
                    ((SignInConnection) apiClient.getSignInClient()).options), 3215);
        }
        // No Disposable is returned on any path, so callers cannot cancel the flow through it.
        return null;
    }

    /**
     * When the activity is gone, reset runs and nothing reaches the callback. Success posts the
     * profile to the server. Failures other than status code 12501 are shown as an error, and
     * 12501 is dropped silently.
     */
    public final void handleSignInResult(SignInResult result) {
        Activity activity = getActivity();
        if (activity == null) {
            reset();
            return;
        }
        signInInProgress = false;
        if (result.status.isSuccess()) {
            GoogleSignInAccount googleSignInAccount = result.account;
            JsonObject loginJsonObject = new JsonObject();
            loginJsonObject.addProperty("Provider", "google");
            // The request is always sent as a signup action, whether or not it links to the
            // current account.
            loginJsonObject.addProperty("AuthType", BookAccountManager.AccountAction.signup.name());
            loginJsonObject.addProperty("Id", googleSignInAccount.getId());
            loginJsonObject.addProperty("Email", googleSignInAccount.getEmail());
            loginJsonObject.addProperty("FirstName", googleSignInAccount.getGivenName());
            loginJsonObject.addProperty("LastName", googleSignInAccount.getFamilyName());
            loginJsonObject.addProperty("DisplayName", googleSignInAccount.getDisplayName());

            Uri profileImageUri = googleSignInAccount.getPhotoUrl();
            // ProfileImageUrl is sent only when the account has a photo, and linkToCurrentAccount
            // only when it is true.
            if (profileImageUri != null) {
                loginJsonObject.addProperty("ProfileImageUrl", profileImageUri.toString());
            }

            if (linkToCurrentAccount) {
                loginJsonObject.addProperty("linkToCurrentAccount", true);
            }
            // Clearing the reference keeps a later reset or startLogin from disconnecting this
            // client. It also makes onActivityResult ignore further 3215 results.
            apiClient = null;
            RestRequest request = new RestRequest(service, "ExternalAuth/AuthPerson");
            request.body = loginJsonObject.toString();
            // Results are observed on the main thread, so the success and error handlers, both
            // built around the stored callback, run on the UI thread.
            Single single = request.execute().observeOn(AndroidSchedulers.mainThread());
            u_2 onSuccess = new u_2(callback, 2);
            ResultConsumer onError = new ResultConsumer(callback, 4);
            single.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
        } else if (result.status.getStatusCode() != 12501) {
            String msg = result.status.getStatusMessage();
            // Falls back to the status's string form when it carries no message.
            if (msg == null) {
                msg = result.status.toString();
            }
            showError(msg);
        }

    }

    /**
     * Returns null when there is no reference, the activity was collected, or it is finishing. A
     * finishing activity also clears the reference, so later calls return null directly.
     */
    public final Activity getActivity() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity != null && activity.isFinishing()) {
            activityRef = null;
            activity = null;
        }
        return activity;
    }

    /**
     * Disconnect failures are only logged. apiClient itself is kept, so a late 3215 result is
     * still processed by onActivityResult.
     */
    public final void reset() {
        activityRef = null;
        if (apiClient != null) {
            try {
                apiClient.disconnect();
            } catch (Throwable e) {
                Logger.log(e);
            }

        }
        signInInProgress = false;
        awaitingResult = false;
    }

    /**
     * Nothing is shown when no live activity exists or the message is empty. The detailed message
     * goes only to the log under this class's simple name, while the user sees a generic error
     * text.
     */
    public final void showError(String message) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }
        String logTag = GoogleLoginProvider.class.getSimpleName();
        Logger.instance.setTag(logTag);
        Logger.instance.error(message);

        Toast.makeText(activity, activity.getString(R.string.error_unexpected_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * This does not sign out. It runs startLogin again with the stored service, callback and link
     * flag, and only while a live activity exists and GET_ACCOUNTS is granted.
     */
    @Override
    public final void logout() {
        Activity activity = getActivity();
        if (activity != null) {
            if (AppUtils.isPermissionGranted(activity, Manifest.permission.GET_ACCOUNTS)) {
                this.startLogin(activity, service, linkToCurrentAccount, null, callback);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3215 is handled, and only while a client is held. The intent is turned
        // into a SignInResult and handled like any other result.
        if (requestCode == 3215 && apiClient != null) {
            awaitingResult = false;
            SignInApi googleApi = AuthApis.signInApiImpl;
            Objects.requireNonNull(googleApi);
            handleSignInResult(SignInHelper.resultFromIntent(data));
        }
    }
}
