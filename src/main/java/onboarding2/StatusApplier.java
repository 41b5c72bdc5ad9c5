/*
 * Function that null-checks a received onboarding status and passes it to the shared controller's
 * applyStatus; an argument of another type throws ClassCastException. It returns Unit, so it fits
 * as a checkStatus completion.
 */
package onboarding2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class StatusApplier extends Lambda implements Function1 {
    public static final StatusApplier INSTANCE = new StatusApplier();

    public StatusApplier() {
        super(1);
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        apply((OnboardingStatus) obj);
        return Unit.INSTANCE;
    }

    public final void apply(OnboardingStatus onboardingStatus) {
        Intrinsics.checkNotNullParameter(onboardingStatus, "onboardingStatus");
        OnboardingStatusController.accessor.get().applyStatus(onboardingStatus);
    }
}
