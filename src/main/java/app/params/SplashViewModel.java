/*
 * View model for the splash screen. From build config and stored preferences it decides whether a
 * splash, login, GDPR step or onboarding is needed. It exposes the current step on stateLiveData
 * and one-off events on eventLiveData. Its asynchronous work (the onboarding status check, the
 * cached feed load and the OnboardingReenabled subscription) is tracked in one
 * CompositeDisposable, which onCleared releases. markLoginShown and markSplashPassed advance the
 * step and also store the timestamp and flag that the should-show checks read later.
 */
package app.params;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import callbacks.OnboardingConsumer;

import com.evsanor.pressreader.android.core.Service;

import app.connection.ServiceRepository;

import bus.EventBus;

import app.authorization.ui.CallbackDispatcher;

import app.authorization.ui.CallbackDispatcher;

import app.flow.ReaderModule;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import onboarding2.OnboardingStatus;
import onboarding2.OnboardingStatusController;

import app.event.ServicePair;

import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import app.storage.OnboardingReenabled;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public final class SplashViewModel extends ViewModel {
    public final AppConfig appConfig;
    public final MutableLiveData<SplashState> eventLiveData;
    public final MutableLiveData<SplashStep> stateLiveData;
    public final ReaderSettings userSettings;
    public final ServiceRepository serviceManager;
    public final CompositeDisposable disposables;

    public SplashViewModel(AppConfig appConfiguration, ReaderSettings userSettings, ServiceRepository serviceManager) {
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(userSettings, "userSettings");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        this.appConfig = appConfiguration;
        this.userSettings = userSettings;
        this.serviceManager = serviceManager;
        this.disposables = new CompositeDisposable();
        MutableLiveData<SplashStep> h0Var = new MutableLiveData<>();
        this.stateLiveData = h0Var;
        MutableLiveData<SplashState> h0Var2 = new MutableLiveData<>();
        this.eventLiveData = h0Var2;
        // LiveData.setValue must run on the main thread, so the view model has to be created
        // there. The first step is Loading when any splash is needed, otherwise Closed.
        h0Var.setValue(shouldShowSplash() ? SplashStep.Loading : SplashStep.Closed);
        // The subscription delivers on the main thread and is released in onCleared().
        this.disposables.add(EventBus.INSTANCE.ofType(OnboardingReenabled.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnboardingConsumer(this, 17)));
    }

    /**
     * True only when the build shows a splash login and is_splash_passed has not yet been stored.
     * Once markSplashPassed stores that flag, this stays false.
     */
    public final boolean isSplashPending() {
        return (this.userSettings.statePrefs.getBoolean("is_splash_passed", false) || !this.appConfig.oemBuildParams.showSplashLogin) ? false : true;
    }

    /**
     * Outside the onboarding experiment the callback runs at once with UNKNOWN. Otherwise the
     * controller checks the status and tracks its work in this model's disposables.
     */
    public final void checkAuthorizationStatus(Function1<? super OnboardingStatus, Unit> callback) {
        if (this.userSettings.isOnboardingExperimentState()) {
            OnboardingStatusController.accessor.get().checkStatus(androidx.recyclerview.widget.g_2.a(), this.disposables, callback);
        } else {
            callback.invoke(OnboardingStatus.UNKNOWN);
        }
    }

    /**
     * Reads the cached home feed on the IO scheduler through CacheLoader.cacheFileLoader and
     * delivers the JSON on the main thread. The read fails when the home feed file is absent.
     */
    public final void loadCachedFeed() {
        this.disposables.add(Single.fromCallable(CacheLoader.cacheFileLoader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(this, 23)));
    }

    public final void markLoginShown() {
        // The timestamp is stored only when the step actually changes to Authorization. Repeated
        // calls therefore do not move forward the time that the EveryDay and Once rules compare
        // against.
        if (this.stateLiveData.getValue() != SplashStep.Authorization) {
            this.stateLiveData.setValue(SplashStep.Authorization);
            ReaderSettings readerSettings = this.userSettings;
            long currentTimeMillis = System.currentTimeMillis();
            readerSettings.statePrefs.edit().putLong("last_time_splash_login_shown", currentTimeMillis).apply();
        }
    }

    public final void markSplashPassed() {
        // The flag is written even when the step is already Closed, so later isSplashPending
        // checks return false.
        ReaderModule.putBoolean(this.userSettings.statePrefs, "is_splash_passed", true);
        if (this.stateLiveData.getValue() != SplashStep.Closed) {
            this.stateLiveData.setValue(SplashStep.Closed);
        }
    }

    @Override
    public final void onCleared() {
        this.disposables.clear();
    }

    public final void navigateTo(String destination) {
        this.eventLiveData.setValue(new SplashState.Destination(destination));
    }

    public final boolean isUserLoggedIn() {
        // A missing default service counts as logged out.
        Service defaultService = this.serviceManager.getDefaultService();
        if (defaultService == null) {
            return false;
        }
        return defaultService.isRegisteredUser();
    }

    public final boolean shouldShowSplashLogin() {
        boolean z;
        if (isUserLoggedIn()) {
            return false;
        }
        // need_to_show_splash_login defaults to true, so login is offered unless that preference
        // was stored as false.
        if (!this.appConfig.oemBuildParams.showSplashLogin || !this.userSettings.statePrefs.getBoolean("need_to_show_splash_login", true)) {
            return false;
        }
        AppConfig.SplashLoginFrequency splashLoginFrequency = this.appConfig.oemBuildParams.splashScreenLoginFrequency;
        switch (splashLoginFrequency) {
            case EveryTime:
                return true;
            case EveryDay:
                // Shows the login once the configured number of days has passed; for
                // example 2 days gives 2 × 86400000 = 172800000 ms. With no recorded time the
                // difference is large and this returns true.
                if (System.currentTimeMillis() - this.userSettings.statePrefs.getLong("last_time_splash_login_shown", 0L) < this.appConfig.oemBuildParams.splashScreenLoginFrequencyDays * 86400000L) {
                    return false;
                }
                return true;
            case Once:
                // In the Once case, login shows only while no timestamp is stored, that is, until
                // markLoginShown first records one.
                if (this.userSettings.statePrefs.getLong("last_time_splash_login_shown", 0L) == 0) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    return true;
                }
                return false;
            case Never:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final boolean shouldShowSplash() {
        // Example: with skipSplash set, a build without splash login makes both checks false, so
        // this returns false and the first step is Closed. Without skipSplash the splash always
        // shows.
        if (!this.appConfig.appMode.skipSplash || shouldShowSplashLogin() || isSplashPending()) {
            return true;
        }
        return false;
    }
}
