/*
 * Callback that reconciles an onboarding status with local settings and the server, then picks the
 * next splash step. The first part runs only for a known status. It updates local flags, may start
 * a status update request, and tells the controller's completionListener whether onboarding counts
 * as aborted. The second part runs for every status. It routes to the GDPR step, the splash login,
 * a sign-up or home destination, or onboarding, or else closes the splash, in that order of
 * priority.
 */
package app.params;

import app.di3.PressReaderApp;

import app.flow.ReaderModule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import onboarding2.OnboardingStatus;
import onboarding2.OnboardingStatusController;

import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import onboardingapi.OnboardingApi;
import io.reactivex.Single;

public final class SplashResultHandler extends Lambda<Unit> implements Function1<OnboardingStatus, Unit> {
    public final SplashViewModel this$0;

    public SplashResultHandler(SplashViewModel splashViewModel) {
        super(1);
        this.this$0 = splashViewModel;
    }

    @Override
    public final Unit invoke(OnboardingStatus obj) {
        OnboardingStatus onboardingStatus = (OnboardingStatus) obj;
        Intrinsics.checkNotNullParameter(onboardingStatus, "it");
        // SplashViewModel.checkAuthorizationStatus passes UNKNOWN when the onboarding experiment
        // is off, and UNKNOWN skips all onboarding bookkeeping.
        if (onboardingStatus != OnboardingStatus.UNKNOWN) {
            OnboardingStatusController companion = OnboardingStatusController.accessor.get();
            ReaderSettings readerSettings = PressReaderApp.getInstance().getServerConfig();
            OnboardingStatus completed = OnboardingStatus.COMPLETED;
            Single statusUpdate = null;
            boolean aborted;
            if (onboardingStatus != completed) {
                OnboardingStatus cancelledOrAborted = OnboardingStatus.CANCELLED_OR_ABORTED;
                // A cancelled onboarding turns onboarding off. If the user had already passed it,
                // the server is told COMPLETED instead and the result does not count as aborted.
                if (onboardingStatus == cancelledOrAborted) {
                    ReaderSettings serverConfig = PressReaderApp.getInstance().getServerConfig();
                    serverConfig.disableOnboarding();
                    serverConfig.rotateStartBanners();
                    if (readerSettings.isOnboardingPassed()) {
                        statusUpdate = OnboardingApi.updateStatus(new OnboardingApi(), completed);
                        aborted = false;
                    } else {
                        aborted = true;
                    }
                } else if (onboardingStatus != OnboardingStatus.NOT_COMPLETED) {
                    aborted = false;
                } else if (readerSettings.isOnboardingPassed()) {
                    statusUpdate = OnboardingApi.updateStatus(new OnboardingApi(), completed);
                    aborted = false;
                } else if (!readerSettings.isOnboardingExperimentState() || readerSettings.statePrefs.getBoolean("need_show_onboarding", false)
                        || readerSettings.statePrefs.getBoolean("need_show_onboarding_intro", false)) {
                    aborted = false;
                } else {
                    statusUpdate = OnboardingApi.updateStatus(new OnboardingApi(), cancelledOrAborted);
                    aborted = true;
                }
            } else {
                PressReaderApp.getInstance().getServerConfig().markOnboardingPassed();
                aborted = false;
            }
            if (statusUpdate != null) {
                // The update request runs in the background and is held in the controller's
                // disposables, which own its lifetime.
                companion.disposables.add(statusUpdate.subscribe());
            }
            companion.completionListener.invoke(aborted);
        }
        // Login state is read before is_splash_passed is written. For a logged-in user that flag
        // then makes isSplashPending false, and shouldShowSplashLogin is already false, so the
        // login step below is never chosen.
        boolean isUserLoggedIn = this.this$0.isUserLoggedIn();
        SplashViewModel splashViewModel = this.this$0;
        boolean showGdpr = splashViewModel.appConfig.oemBuildParams.showGdprConsentBanner && !splashViewModel.userSettings.statePrefs.getBoolean("GdprAccepted", false);
        if (isUserLoggedIn) {
            ReaderModule.putBoolean(this.this$0.userSettings.statePrefs, "is_splash_passed", true);
        }
        if (showGdpr) {
            this.this$0.stateLiveData.setValue(SplashStep.GDPR);
        } else if (this.this$0.isSplashPending() || this.this$0.shouldShowSplashLogin()) {
            this.this$0.markLoginShown();
        } else {
            SplashViewModel splashViewModel2 = this.this$0;
            // Example: take a logged-out user in the experiment, with need_show_onboarding set, on
            // a build without splash login. The user goes to DESTINATION_SCREEN_SIGN_UP when the
            // app is not free, registration is not hidden and authorization is mandatory.
            // Otherwise the user goes to DESTINATION_SCREEN_HOME.
            if (!isUserLoggedIn && splashViewModel2.userSettings.isOnboardingExperimentState()
                    && !splashViewModel2.appConfig.oemBuildParams.showSplashLogin && splashViewModel2.userSettings.statePrefs.getBoolean("need_show_onboarding", false)) {
                AppConfig.OemBuildParams oemBuildParams = splashViewModel2.appConfig.oemBuildParams;
                splashViewModel2.navigateTo(!oemBuildParams.isFreeApp && !oemBuildParams.hideRegister && oemBuildParams.mandatoryAuthorization ? "DESTINATION_SCREEN_SIGN_UP" : "DESTINATION_SCREEN_HOME");
            } else if (splashViewModel2.userSettings.isOnboardingExperimentState() && splashViewModel2.userSettings.statePrefs.getBoolean("need_show_onboarding_intro", false)) {
                splashViewModel2.eventLiveData.setValue(new SplashState.Onboarding());
            } else {
                splashViewModel2.markSplashPassed();
            }
        }
        return Unit.INSTANCE;
    }
}
