/*
 * Callback for an onboarding status during the splash flow. It first records the status in the
 * shared OnboardingStatusController, then either closes the splash or asks for onboarding.
 */
package app.params;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import onboarding2.OnboardingStatus;
import onboarding2.OnboardingStatusController;

public final class SplashCompletionHandler extends Lambda<Unit> implements Function1<OnboardingStatus, Unit> {
    public final SplashViewModel this$0;

    public SplashCompletionHandler(SplashViewModel splashViewModel) {
        super(1);
        this.this$0 = splashViewModel;
    }

    @Override
    public final Unit invoke(OnboardingStatus obj) {
        OnboardingStatus onboardingStatus = (OnboardingStatus) obj;
        Intrinsics.checkNotNullParameter(onboardingStatus, "it");
        OnboardingStatusController.accessor.get().applyStatus(onboardingStatus);
        // Any status other than COMPLETED or CANCELLED_OR_ABORTED, such as NOT_COMPLETED or
        // UNKNOWN, means onboarding still has to run, so an Onboarding event is posted. The two
        // finished statuses store is_splash_passed and move the step to Closed.
        if (onboardingStatus != OnboardingStatus.COMPLETED && onboardingStatus != OnboardingStatus.CANCELLED_OR_ABORTED) {
            this.this$0.eventLiveData.setValue(new SplashState.Onboarding());
        } else {
            this.this$0.markSplashPassed();
        }
        return Unit.INSTANCE;
    }
}
