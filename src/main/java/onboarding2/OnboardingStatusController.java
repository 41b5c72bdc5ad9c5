/*
 * Coordinates the onboarding status between the server and the local reader settings through one
 * shared instance. checkStatus fetches the status and hands it to a caller's completion,
 * applyStatus writes a status into the settings, and setFinished reports a status back when
 * onboarding ends. Both applyStatus and setFinished can notify completionListener, which starts as
 * a no-op. Subscriptions that outlive a single call are kept in the instance's own disposables.
 */
package onboarding2;

import androidx.fragment.app.u_2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import onboardingapi.OnboardingApi;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.library3.ActionConsumer;
import app.di3.PressReaderApp;
import app.auth2.ErrorConsumer;
import app.event.ServicePair;
import app.settings2.ReaderSettings;

import bus.EventBus;

import kotlin.Unit;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.Single;

public final class OnboardingStatusController {
    public static final Accessor accessor = new Accessor();

    public static OnboardingStatusController instance = new OnboardingStatusController();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public CompletionNoop completionListener = CompletionNoop.INSTANCE;

    public OnboardingStatusController() {
        // Listens for ServicePair events on the main thread for the whole life of the instance.
        this.disposables.add(EventBus.instance.listen(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new u_2(this, 21)));
    }

    public final void checkStatus(Service service, CompositeDisposable disposable, Function1<? super OnboardingStatus, Unit> completion) {
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Without a service, completion runs synchronously with UNKNOWN and no request is made.
        if (service == null) {
            completion.invoke(OnboardingStatus.UNKNOWN);
            return;
        }
        Single single = OnboardingApi.load(new OnboardingApi(), null, null, 3).observeOn(AndroidSchedulers.mainThread());
        // The loaded value goes to the caller's completion through ActionConsumer; the
        // subscription is tied to the caller's disposable, so disposing that disposable stops
        // delivery.
        ActionConsumer actionConsumer = new ActionConsumer(completion, 3);
        ErrorConsumer errorConsumer = ErrorConsumer.GENERIC_ERROR_HANDLER;
        ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver(actionConsumer, errorConsumer);
        single.subscribe(consumerObserver2);
        disposable.add(consumerObserver2);
    }

    public final void setFinished(boolean z) {
        OnboardingStatus onboardingStatus;
        // Example: settings already marked as passed give COMPLETED whatever z is; otherwise z
        // true gives CANCELLED_OR_ABORTED, and z false gives UNKNOWN, which sends no update and
        // notifies no one.
        if (PressReaderApp.getInstance().getServerConfig().isOnboardingPassed()) {
            onboardingStatus = OnboardingStatus.COMPLETED;
        } else {
            onboardingStatus = z ? OnboardingStatus.CANCELLED_OR_ABORTED : OnboardingStatus.UNKNOWN;
        }
        if (onboardingStatus != OnboardingStatus.UNKNOWN) {
            this.disposables.add(OnboardingApi.updateStatus(new OnboardingApi(), onboardingStatus).subscribe());
        }
        if (z) {
            this.completionListener.invoke(Boolean.valueOf(z));
        }
    }

    public final void applyStatus(OnboardingStatus onboardingStatus) {
        Intrinsics.checkNotNullParameter(onboardingStatus, "status");
        if (onboardingStatus == OnboardingStatus.COMPLETED) {
            PressReaderApp.getInstance().getServerConfig().markOnboardingPassed();
        } else {
            // Every status except COMPLETED, UNKNOWN included, disables onboarding, stores
            // is_onboarding_passed as false and rotates the start banners.
            ReaderSettings serverConfig = PressReaderApp.getInstance().getServerConfig();
            serverConfig.disableOnboarding();
            serverConfig.statePrefs.edit().putBoolean("is_onboarding_passed", false).apply();
            serverConfig.rotateStartBanners();
        }
        // The listener receives true only for CANCELLED_OR_ABORTED.
        this.completionListener.invoke(Boolean.valueOf(onboardingStatus == OnboardingStatus.CANCELLED_OR_ABORTED));
    }

    public static final class Accessor {
        public final OnboardingStatusController get() {
            // instance is a mutable static, so it is checked for null; the checked exception is
            // rethrown undeclared, so callers need no throws clause.
            try {
                OnboardingStatusController onboardingStatusController = OnboardingStatusController.instance;
                if (onboardingStatusController == null) {
                    throw new Exception("OnboardingStatusController: _instance is null");
                }
                return onboardingStatusController;
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
