/*
 * Shared base for web-based login providers. requestAuthorization combines an auth token and a
 * request key on the io scheduler, then on the main thread AuthResultConsumer builds a
 * RequestAuthorization url with buildAuthUrl and passes it to openBrowser. openBrowser shows an
 * OAuthDialog whose listener turns success, close and cancel into calls on the caller's Callback,
 * guided by completeProfileRequired and the provider id. Subclasses may override buildAuthUrl and
 * openBrowser to change the url or how it is opened. The static authorize sends a token obtained
 * elsewhere to the server.
 */
package app.auth2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.u_2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.api.ExternalAuthApi;
import app.books.BookAccountManager;
import app.di3.PressReaderApp;
import app.events.ResultConsumer;
import kotlin.jvm.internal.Intrinsics;
import app.mapper.JsonMapper;
import app.oauth.AuthMethod;
import app.oauth.OAuthDialog;
import app.resources.OnlineViewResource;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import app.tasks.TaskRunnable;
import kotlin.text.StringsKt;

public abstract class BaseAuthProvider implements AuthMethod {
    public final String id;
    public final String title;
    public final String onboardingTitle;
    /**
     * Read by the dialog listeners and DialogCancelListener. When it is set, closing or cancelling
     * the dialog can report onDismissed to an ExtendedCallBack instead of an error or a
     * cancellation.
     */
    public boolean completeProfileRequired;
    /**
     * Starts true, is returned by isAvailable, and is changed only through setLoggedIn.
     */
    public boolean enabled;

    public BaseAuthProvider(String id, String title, String onboardingTitle) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(onboardingTitle, "onboardingTitle");
        this.id = id;
        this.title = title;
        this.onboardingTitle = onboardingTitle;
        this.enabled = true;
    }

    /**
     * Sends an access token obtained outside the dialog flow to the server under the given
     * provider key, and delivers the outcome on the main thread to the two consumers built from
     * callback. type.name() is sent as the auth type, and the returned Disposable lets the caller
     * stop waiting.
     */
    public static final Disposable authorize(Service service, String providerKey, String accessToken,
                                            BookAccountManager.AccountAction authType, boolean linkToCurrentAccount,
                                            final AuthMethod.Callback callback) {
        Intrinsics.checkNotNullParameter(authType, "type");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Disposable subscribe = ExternalAuthApi.authorizeToken(service, providerKey, accessToken, authType.name(), linkToCurrentAccount)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new u_2(callback, 2), new ResultConsumer(callback, 4));
        Intrinsics.checkNotNullExpressionValue(subscribe, "authorizeToken(service, \u2026 null\")\n                }");
        return subscribe;
    }

    /**
     * Starts from the ExternalAuth/RequestAuthorization access-token url for the service and
     * appends provider, key, authtype (from authType.toString()) and linkToCurrentAccount. command
     * is added only when it is non-empty. Example: id x, key k1, false and a null command add
     * provider=x, key=k1, authtype and linkToCurrentAccount=false, but no command parameter.
     */
    public Uri buildAuthUrl(Context context, Service service, String authToken, String key,
                               BookAccountManager.AccountAction authType, boolean linkToCurrentAccount, String command)
    {
        Uri uri;
        Intrinsics.checkNotNullParameter(key, "key");
        Uri.Builder builder = Uri.parse(OnlineViewResource.sService.getAccessTokenUrl(service, authToken, "ExternalAuth/RequestAuthorization"))
                .buildUpon();
        builder.appendQueryParameter("provider", this.id);
        builder.appendQueryParameter("key", key);
        builder.appendQueryParameter("authtype", authType.toString());
        builder.appendQueryParameter("linkToCurrentAccount", String.valueOf(linkToCurrentAccount));
        if (!TextUtils.isEmpty(command)) {
            builder.appendQueryParameter("command", command);
        }
        uri = builder.build();
        Intrinsics.checkNotNullExpressionValue(uri, "builder.build()");
        return uri;
    }

    /**
     * Shows the url in an OAuthDialog that does not close on outside touches, and maps the
     * dialog's outcomes to callback. The key is handed back unchanged through onResult on success.
     */
    public void openBrowser(final Activity activity, String url, final String key, final Callback callback) {

        Intrinsics.checkNotNullParameter(key, "key");

        OAuthDialog.OAuthListener listener = new OAuthDialog.OAuthListener() {

            public void onError(String msg) {
                Intrinsics.checkNotNullParameter(msg, "message");
                callback.onError(msg);
            }

            public void onSuccess(Bundle values) {
                Intrinsics.checkNotNullParameter(values, "values");
                // A directive value of "1" in the result turns the directive flag on in the server
                // config; this code never turns it off.
                boolean isDirective = Intrinsics.areEqual(values.getString("directive", ""), "1");
                if (isDirective) PressReaderApp.getInstance().getServerConfig().setDirectiveEnabled(true);
                // Both capitalisations of the new-user flag are checked, ignoring case, so
                // isUserNew=true or IsUserNew=TRUE makes isNewUser true. A missing flag defaults
                // to "False".
                final boolean isNewUser = StringsKt.equals(values.getString("isUserNew", "False"), "True", true) ||
                        StringsKt.equals(values.getString("IsUserNew", "False"), "True", true);
                callback.onResult(key, isNewUser);
            }

            public void onClose() {
                // On close, an ExtendedCallBack with profile completion pending gets onDismissed.
                // Otherwise only a CancellableCallBack is told, and a plain Callback hears
                // nothing.
                Callback baseCallback = callback;
                if (baseCallback instanceof ExtendedCallBack && completeProfileRequired)
                {
                    PressReaderApp.getInstance().getNotifications().disposeIfUnobserved();
                    ((ExtendedCallBack) callback).onDismissed();
                } else if(baseCallback instanceof CancellableCallBack)
                    ((CancellableCallBack) baseCallback).onCancelled();
            }

            public void onCancel() {
                // Unlike onClose, this branch also requires the id "library". Every other cancel
                // is reported as onError with an empty message.
                if (Intrinsics.areEqual(id, "library") && callback instanceof ExtendedCallBack
                && completeProfileRequired) {
                    PressReaderApp.getInstance().getNotifications().disposeIfUnobserved();
                    ((ExtendedCallBack) callback).onDismissed();
                } else {
                    callback.onError("");
                }
            }
        };
        OAuthDialog dialog = new OAuthDialog(activity, url, listener);
        // setOnCancelListener keeps only the last listener. If callback implements both
        // interfaces, the CancellableCallBack handler wins.
        if (callback instanceof ExtendedCallBack)
            dialog.setOnCancelListener(new DialogCancelListener(this, callback, 0));
        if (callback instanceof CancellableCallBack)
            dialog.setOnCancelListener(new CancelCallbackListener(callback, 0));

        // When the dialog reaches a url matching "CompleteProfile", it runs onMatched, a
        // TaskRunnable built for this provider.
        TaskRunnable onMatched = new TaskRunnable(this, TaskRunnable.TYPE_MBASE_AUTH_PROVIDER_COMPLETE_PROFILE);
        dialog.matchUrl = "CompleteProfile";
        dialog.onUrlMatched = onMatched;
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Single.zip pairs the token (ServiceCallable code 0) with the GetRequestKey response mapped
     * by JsonMapper.keyMapper, so both requests must succeed. If either fails, the error goes to
     * ErrorConsumer.ERROR_HANDLER and the callback is never called. The work runs on the io
     * scheduler and the result is consumed on the main thread.
     */
    public final Disposable requestAuthorization(final Activity activity, final Service service, final boolean linkToCurrentAccount,
                                               final BookAccountManager.AccountAction authType, final String command, final Callback callback) {
        ServiceCallable serviceCallable = new ServiceCallable(service, 0);
        SingleFromCallable observable = new SingleFromCallable<>(serviceCallable);
        RestRequest request = new RestRequest(service, "ExternalAuth/GetRequestKey");
        Single get = request.get();
        JsonMapper jsonMapper = JsonMapper.keyMapper;
        SingleMap inputSingle2 = new SingleMap<>(get, jsonMapper);
        Single zip = Single.zip(observable, inputSingle2, kotlin.Pair::new);

        Single subscribeOn = zip.subscribeOn(io.reactivex.schedulers.Schedulers.io());
        Single observeOn = subscribeOn.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        ConsumerSingleObserver main = new ConsumerSingleObserver<>(
                new AuthResultConsumer(activity, this, service, authType, linkToCurrentAccount, command, callback),
                ErrorConsumer.ERROR_HANDLER);

        observeOn.subscribe(main);

        // The observer is itself the Disposable. Disposing it before the pair arrives stops
        // AuthResultConsumer from running, so no dialog opens.
        return main;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final boolean isAvailable() {
        return this.enabled;
    }

    @Override
    public final void setLoggedIn(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Login uses the signup action with the caller's link flag. startAuthentication always uses
     * sharing, always links to the current account and sends no command.
     */
    @Override
    public Disposable startLogin(Activity activity, Service service, boolean linkToCurrentAccount, String command, Callback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(service, "service");
        return requestAuthorization(activity, service,linkToCurrentAccount, BookAccountManager.AccountAction.signup, command, callback);
    }

    @Override
    public final Disposable startAuthentication(Activity activity, Service service, AuthMethod.Callback callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(service, "service");
        return requestAuthorization(activity, service, true, BookAccountManager.AccountAction.sharing, null, callback);
    }

    @Override
    public final String getOnboardingTitle() {
        return this.onboardingTitle;
    }

    /**
     * Both methods are empty here because this base keeps no session to clear and gets its results
     * from the dialog listener. FinancialTimesAuthProvider overrides onActivityResult.
     */
    @Override
    public final void logout() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
