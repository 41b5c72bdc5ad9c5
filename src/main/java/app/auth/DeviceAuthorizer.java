/*
 * Authorizes the device against a service: resolves which service applies, runs registration
 * requests on RxJava's io scheduler and delivers results on the main thread. The outcome is
 * reported through ResultListener, or shown as error, retry and confirmation dialogs. The most
 * recent request is kept in subscription so dispose() can cancel it. inProgress stops
 * checkAuthorization from starting a second flow until notifyResult or handleAuthError clears it.
 * A typical pass runs checkAuthorization, then either authorizeByUrl or confirmInternalMemory,
 * then notifyResult; a ProgressController, if set, is shown when a request starts and hidden when
 * a result or error is handled.
 */
package app.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;

import app.observers.DismissDialogListener;
import accounts.MultiCallback;
import accounts.PositiveButtonListener;
import app.analytics.SwitchConsumer;
import app.api.KnownCodes;
import app.api.ServiceRequest;
import app.auth2.DialogCancelListener;
import app.callbacks.ActionClickListener;
import app.callbacks.DialogButtonListener;
import app.callbacks.DialogDismissListener;
import app.callbacks.ErrorConsumer;
import app.catalog.ActionCallback;
import app.connection.ClickAction;
import app.connection.ClickActionListener;
import app.connection.ConnectionErrorDialog;
import app.connection.DialogActionListener;
import app.connection.DialogController;
import app.connection.Holder;
import app.connection.NetworkUtils;
import app.connection.ServiceRepository;
import app.connection.StorageUtils;
import app.di3.FeatureComponent;
import app.di3.PressReaderApp;
import app.dispatch.EventDispatcher;
import app.flow.ReactiveHandler;
import app.issue2.TaskCallback;
import app.listeners.ClickListener;
import app.navigation.Navigator;
import app.observers.MultiActionClickListener;
import app.presenter.ActivityCallback;
import app.request.UrlRequest;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class DeviceAuthorizer extends DialogController {
    /**
     * When true, errors end the flow by disposing the request (handleAuthFailure also reports
     * failure) instead of showing dialogs, and the internal-memory prompt is skipped.
     */
    public boolean finishOnError;
    /**
     * Used only when no service is found and the device is offline: true defers to
     * callback.updateMainDialog, false shows a ConnectionErrorDialog.
     */
    public boolean showDialogOnFailure;
    /**
     * When non-empty, checkAuthorization looks for the service with this exact url and
     * authorizeByUrl requests it.
     */
    public String url;
    public ServiceRepository serviceManager;
    public AuthorizationManager storage;
    public ReaderSettings networkState;
    public DeviceIdProvider settings;
    /**
     * Set by each checkAuthorization call and passed to notifyResult; it can be null.
     */
    public Service service = null;

    public ResultListener resultListener;

    /**
     * Replaced by each authorize method; only dispose() cancels it and clears it.
     */
    public Disposable subscription;

    /**
     * Set only on paths that start work or show a dialog, so the showDialogOnFailure offline
     * branch leaves it false and a later call can run again.
     */
    public boolean inProgress = false;

    public Navigator deviceInfo;

    public ErrorDialogCallback authCallback = new ErrorDialogCallback(this);

    public ProgressController progressController;

    /**
     * Dependencies come from the application's component registry, so the app instance must be
     * initialized before this is constructed.
     */
    public DeviceAuthorizer(Context context, boolean showDialogOnFailure) {
        super(context);

        this.showDialogOnFailure = showDialogOnFailure;
        this.finishOnError = false;

        FeatureComponent featureComponent = PressReaderApp.getInstance().componentRegistry;
        storage = featureComponent.authorizationManagerProvider.get();
        serviceManager = featureComponent.serviceRepositoryProvider.get();
        settings = featureComponent.deviceIdProvider.get();
        networkState = featureComponent.readerSettingsProvider.get();
        deviceInfo = featureComponent.pageControllerModule.provideNavigationController();
    }

    public final void authorizeByUrl() {
        cancelProgress();

        // A non-empty url goes through a UrlRequest mapped by ReactiveHandler, its success value
        // is discarded and only errors reach a consumer; an empty url uses a different callable
        // with both success and error consumers.
        if (!TextUtils.isEmpty(url)) {
            // Work runs on Schedulers.io() and results are delivered on the main thread. The consumers may
            // touch dialogs, so keep that order.
            subscription = Single.fromCallable(new UrlRequest(null, url, 2))
                    .subscribeOn(Schedulers.io())
                    .map(new ReactiveHandler(this, 1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), new ActivityCallback(this, 6));
        } else {
            subscription = Single
                    .fromCallable(new com.appboy.j_2(this, 5))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ServiceUpdateConsumer(this, 1), new ServiceLoadConsumer(this, 0));
        }
    }

    /**
     * Both consumers receive all three credential values, so the success or error path can
     * continue or restart with the same input.
     */
    public void authorizeWithCredentials(String userName, String password, String accessNumber) {
        cancelProgress();

        subscription = Single
                .fromCallable(new DeviceRegisterCallable(this, userName, password, accessNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceSelectionConsumer(this, userName, password, accessNumber, 0), new ResultConsumer(this, userName, password, accessNumber, 0));
    }

    public final void authorizeDevice(
            final String userName,
            final String password,
            final String accessNumber,
            final String serviceKey) {

        cancelProgress();

        // The service is looked up by key before the callable is built; the key is also passed on
        // separately.
        Service service = serviceManager.getService(serviceKey);

        ServiceRegisterWithSocialCallable callable = new ServiceRegisterWithSocialCallable(
                this,
                service,
                serviceKey,
                userName,
                password,
                accessNumber);

        // A DeviceLimitConsumer error keeps all four inputs, so the
        // flow can be restarted from the device-limit dialog.
        SingleFromCallable callableSingle = new SingleFromCallable<>(callable);

        Single single = callableSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        androidx.fragment.app.u_2 onSuccess = new androidx.fragment.app.u_2(this, 9);
        DeviceLimitConsumer onError = new DeviceLimitConsumer(this, userName, password, accessNumber, serviceKey);
        // ConsumerSingleObserver is itself a Disposable, so storing it as subscription lets
        // dispose() cancel this request.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        subscription = observer;
    }

    public final void loadServicesAndAuthorize(final String userName, final String password) {
        cancelProgress();

        // The consumers given here do no further work; the side effects that fetchService attaches
        // run as part of this subscription.
        Single<Service> single = fetchService(userName, password);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(ErrorConsumer.ignoreService, SwitchConsumer.NOOP_ERROR);
        single.subscribe(observer);
        subscription = observer;
    }

    /**
     * Returns a cold Single: nothing runs until it is subscribed. The first doOnError sits
     * upstream of observeOn and so runs on the io thread, while doOnSuccess and the second
     * doOnError run on the main thread. The default service is read once, when this method is
     * called.
     */
    public final Single<Service> fetchService(String userName, String password) {
        Service tempService = serviceManager.getDefaultService();
        return Single.fromCallable(new ServiceRegisterCallable(this, tempService, userName, password))
                .doOnError(new ActionCallback(this, tempService, 3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new ServiceUpdateConsumer(this, 0))
                .doOnError(new MultiCallback(this, userName, password, 1));
    }

    public final void notifyResult(boolean isSuccess, Service service) {
        // Cleared before the listener runs, so the listener may call checkAuthorization again
        // without being blocked.
        inProgress = false;
        if (resultListener != null) {
            resultListener.onResult(isSuccess, service);
        }
    }

    public void dispose() {
        // Nulling the field makes repeated calls harmless.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    public final void checkAuthorization() {
        // Ignores calls while a flow started here is still running.
        if (inProgress) {
            return;
        }

        Service service;
        if (TextUtils.isEmpty(url)) {
            service = serviceManager.getDefaultService();
        } else {
            // Look up the service whose address matches the requested url.
            service = null;
            // Linear scan over all known services; Objects.equals lets a candidate with a null url
            // be compared without failing. If nothing matches, service stays null.
            for (Service candidate : serviceManager.servicesMap.values()) {
                if (Objects.equals(url, candidate.url)) {
                    service = candidate;
                    break;
                }
            }
        }
        this.service = service;
        // Three outcomes: a resolved service goes straight to the storage check; no service with
        // no network shows an offline dialog; no service while online starts authorizeByUrl.
        if (service == null) {
            if (!NetworkUtils.isConnected()) {
                if (showDialogOnFailure) {
                    // callback is inherited and may be unset, in which case nothing is shown and
                    // inProgress stays false.
                    if (callback != null) {
                        callback.updateMainDialog();
                    }
                } else {
                    inProgress = true;
                    ConnectionErrorDialog dialog = new ConnectionErrorDialog(context);
                    dialog.cancelCallback = new ErrorDialogCallback(this);
                    dialog.dismissCallback = new ClickListener(this, 9);
                    // message is an inherited field, not a value computed here.
                    dialog.message = message;
                    dialog.show();
                }
            } else {
                inProgress = true;
                authorizeByUrl();
            }
        } else {
            inProgress = true;
            // The false passed here reaches notifyResult unchanged whenever no storage prompt is
            // needed.
            confirmInternalMemory(false);
        }
    }

    public final void storeCredentialsIfNoServices(String userName, String password) {
        // Registers only when no services are known yet; any failure is logged and swallowed, so
        // callers get no error.
        if (serviceManager.getAllServices().isEmpty()) {
            try {
                storage.registerDevice(userName, password);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Returns the builder unshown, so callers can replace buttons before showing it, as the
     * device-limit branch does with its positive button.
     */
    public final AlertDialog.Builder createErrorDialog(String errorMessage, int title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(title);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(context.getString(R.string.btn_ok), DialogDismissListener.dismissDialog);
        return builder;
    }

    /**
     * Sends an unregister request for the default service, embedding an XML fragment that names
     * the service and carries the user, activation and client values. Exceptions from sending
     * propagate to the caller.
     */
    public final void unregisterDevice(String activationNumber, String clientNumber, String savedDisplayName) throws Exception {
        Timber.Forest logger = Timber.Forest;
        logger.tag("AuthorizationChecker");
        logger.d(serviceManager.getDefaultService() != null ? serviceManager.getDefaultService().getDisplayName() : "Service is null.");

        String message = "mServiceManager.getServicesCount() == " + serviceManager.servicesMap.size();
        logger.tag("AuthorizationChecker");
        logger.d(message);

        Service service = serviceManager.getDefaultService();
        ServiceRequest request = new ServiceRequest("unregister", false);
        // With no saved name, the service title is used, or altName when the title is null or
        // empty; e.g. title "" and altName "Reader" gives user-name Reader.
        if (savedDisplayName == null) {
            String userName = service.title;
            if (userName != null && !userName.isEmpty()) {
                savedDisplayName = service.title;
            } else {
                savedDisplayName = service.altName;
            }
        }
        request.extraXml = String.format("<service-name>%s</service-name><authentication><user-name>%s</user-name><activation-number>%s</activation-number><client-number>%s</client-number></authentication>",
                service.getName(), escapeXml(savedDisplayName), escapeXml(activationNumber), escapeXml(clientNumber));
        request.sendDefault(service, null);
    }

    private static String escapeXml(String value) {
        // Null passes through, and String.format then writes the literal text "null" into the
        // element.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public final void confirmInternalMemory(boolean isFreeSpaceEnough) {
        // The progress indicator is hidden before either the prompt or the result, so it never
        // stays over the dialog.
        cancelPendingRequest();
        // The prompt appears only when errors do not end the flow, external storage is not
        // writable, and internal memory is not already chosen; otherwise the result is reported at
        // once.
        if (!finishOnError && !StorageUtils.externalWritable && !networkState.isUseInternalMemory()) {
            // Converts bytes to whole megabytes by integer division, e.g. 5,000,000 bytes becomes
            // 4.
            long storeSize = StorageUtils.getStorageSize(false, StorageUtils.getFallbackDirectory(context)) / (1024 * 1024);
            String storageSize = Long.toString(storeSize);
            String confirmText = context.getString(R.string.dlg_confirm_use_internal_memory, storageSize);
            // One Holder is shared by both button listeners, so they see the same clicked state.
            Holder<Boolean> clicked = new Holder<>(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setCancelable(false);
            builder.setMessage(confirmText);
            builder.setPositiveButton(R.string.btn_yes, new EnableSyncClickListener(this, clicked, isFreeSpaceEnough));
            builder.setNegativeButton(R.string.btn_no, new DisableSyncClickListener(this, clicked, isFreeSpaceEnough));
            builder.show();
        } else {
            notifyResult(isFreeSpaceEnough, service);
        }
    }

    /**
     * Static so it can be passed as an error handler with the authorizer given explicitly. It
     * clears inProgress, hides progress, builds a message and then either disposes or shows a
     * retry dialog.
     */
    public static void handleAuthError(DeviceAuthorizer authorizer, Throwable error) {
        authorizer.inProgress = false;
        authorizer.cancelPendingRequest();

        Timber.Forest logger = Timber.Forest;
        logger.tag("DeviceAuthorization");
        logger.d(error);

        final String errorMessage;
        boolean isNetworkError = error instanceof IOException;
        // IOException gives the connection message. A ResponseException gives "code: text", e.g.
        // status 500 with an empty message gives "500: " plus the default authorization text.
        // Other Exceptions get the default text; a non-Exception Throwable gets an empty message.
        if (isNetworkError) {
            errorMessage = authorizer.context.getString(R.string.error_connection);
        } else if (error instanceof ResponseException) {
            ResponseException apiError = (ResponseException) error;

            // Check if message is not empty.
            String checkEmptyMessage = error.getMessage();
            if (TextUtils.isEmpty(checkEmptyMessage)) {
                checkEmptyMessage = authorizer.context.getString(R.string.error_device_authorization);
            }
            errorMessage = apiError.statusCode + ": " + checkEmptyMessage;
        } else if (error instanceof Exception) {
            errorMessage = authorizer.context.getString(R.string.error_device_authorization);
        } else {
            errorMessage = "";
        }

        // Network errors get a retry dialog without sign-in and other Exceptions get one with
        // sign-in. A Throwable that is not an Exception shows no dialog.
        if (authorizer.finishOnError) {
            new AuthorizationException(errorMessage, error);
            authorizer.dispose();
        } else if (isNetworkError) {
            authorizer.showRetryDialog(false, errorMessage);
        } else if (error instanceof Exception) {
            authorizer.showRetryDialog(true, errorMessage);
        }
    }

    public final void showErrorDialog(String errorMessage) {
        createErrorDialog(errorMessage, R.string.error_dialog_title).show();
    }

    /**
     * onClick is run by the retry button only in the network-error dialog; the other dialogs'
     * buttons do not use it.
     */
    public final void handleAuthFailure(
            Throwable error,
            final Action onClick) {

        Timber.Forest.tag("Authorization");
        Timber.Forest.d(error);

        cancelPendingRequest();

        String errorMessage;
        boolean isNetworkException = error instanceof IOException;
        if (isNetworkException) {
            errorMessage = context.getString(R.string.error_connection);
        } else if (error instanceof ResponseException) {
            ResponseException apiError = (ResponseException) error;
            // Status 200 and 201 have their own strings. For other codes the server text is used
            // only when it is non-empty, the code is non-zero and it is not in KnownCodes. For
            // example, code 999 with "Bad token" shows "Bad token", while code 0 with any text
            // shows the default.
            switch (apiError.statusCode) {
                case 200:
                    errorMessage = context.getString(R.string.error_response_200);
                    break;
                case 201:
                    errorMessage = context.getString(R.string.error_response_201);
                    break;
                default:
                    errorMessage = apiError.getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        HashSet<Integer> knownCodes = KnownCodes.codes;
                        boolean canBeError = apiError.statusCode != 0
                                && !knownCodes.contains(Integer.valueOf(apiError.statusCode));
                        if (!canBeError) {
                            // Show default message.
                            errorMessage = context.getString(R.string.error_user_authorization);
                        }
                    } else {
                        // Show default message.
                        errorMessage = context.getString(R.string.error_user_authorization);
                    }
                    break;
            }
        } else { // generic error
            errorMessage = context.getString(R.string.error_user_authorization);
        }


        // Ends the flow quietly: the request is disposed and failure is reported with the current
        // service.
        if (finishOnError) {
            new AuthorizationException(errorMessage, error);
            dispose();
            notifyResult(false, service);
        } else {
            if (isNetworkException) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(errorMessage);
                builder.setCancelable(false);
                builder.setPositiveButton(context.getString(R.string.btn_retry), new ActionClickListener(onClick, 5));
                builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelClickListener(this, 0));
                builder.show();
            } else if (error instanceof ResponseException) {
                final ResponseException apiError = (ResponseException) error;
                switch (apiError.statusCode) {
                    case 200:
                        // show error
                        showErrorDialog(errorMessage);
                        break;
                    case 201:
                        // Only a DeviceLimitException gets a dialog, whose manage-devices button
                        // carries its extras; any other 201 response shows nothing.
                        if (apiError instanceof DeviceLimitException) {
                            Bundle params = ((DeviceLimitException) apiError).getExtras();
                            AlertDialog.Builder builder = createErrorDialog(errorMessage, R.string.error_access_not_available);
                            builder.setPositiveButton(R.string.manage_devices, new MultiActionClickListener(this, params, 1));
                            builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener(this, 1));

                            builder.setOnCancelListener(new AuthCancelListener(this, 0));
                            builder.show();
                        }
                        break;
                    default:
                        // For other response errors the retry button only dismisses the dialog;
                        // retrying is left to the user.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(errorMessage);
                        builder.setCancelable(false);
                        builder.setPositiveButton(context.getString(R.string.btn_retry), DismissDialogListener.DISMISS_0);
                        builder.setNegativeButton(context.getString(R.string.btn_cancel), new DialogButtonListener(this, 3));
                        builder.show();
                        break;
                }
            } else {
                // Errors that are neither network nor response errors are logged and shown with
                // the generic text, ignoring any computed message.
                Timber.e(error);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.error_user_authorization));
                builder.setCancelable(false);
                builder.setPositiveButton(context.getString(R.string.btn_retry), ClickAction.DISMISS_NEUTRAL);
                builder.setNegativeButton(context.getString(R.string.btn_cancel), new DismissClickListener(this, 0));

                builder.show();
            }
        }
    }


    /**
     * Only hides the progress indicator; any running request is left alone.
     */
    public final void cancelPendingRequest() {
        if (progressController != null) {
            progressController.hideProgress();
        }
    }

    public final void showRetryDialog(final boolean isSign, final String message) {
        // Shared by the cancel, retry, cancel-button and neutral listeners so they can track which
        // action happened.
        Holder<Boolean> clicked = new Holder<>(false);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.error_device_authorization);
            builder.setOnCancelListener(new DialogCancelListener(this, clicked, 1));
            builder.setPositiveButton(context.getString(R.string.btn_retry), new PositiveButtonListener(this, clicked, 3));
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new DialogClickListener(this, clicked, 0));

            String msg;
            // isSign adds a sign-in neutral button and prefixes the sign-in hint on its own line;
            // otherwise the neutral button opens feedback and the message is shown as is.
            if (isSign) {
                builder.setNeutralButton(R.string.sing_in, new ClickActionListener(this, clicked, 2));
                msg = context.getString(R.string.error_device_authorization_signin) + "\n" + message;
            } else {
                builder.setNeutralButton(R.string.pref_feedback, new DialogActionListener(this, clicked, 2));
                msg = message;
            }
            builder.setMessage(msg);
            builder.show();
        } catch (final Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Shows the progress indicator, if a controller is set, before a request starts.
     */
    public final void cancelProgress() {
        if (progressController != null) {
            progressController.showProgress();
        }
    }

    public interface AuthCallback {
    }

    /**
     * Implemented by the UI that shows progress while requests run.
     */
    public interface ProgressController {
        void hideProgress();

        void showProgress();
    }

    /**
     * isSuccess carries the flag given to notifyResult; service may be null.
     */
    public interface ResultListener {
        void onResult(boolean isSuccess, Service service);
    }
}
