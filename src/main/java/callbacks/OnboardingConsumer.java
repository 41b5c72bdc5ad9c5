/*
 * Turns the event's numeric status into an OnboardingStatus and sends it to the server through
 * OnboardingApi. The request is added to the view model's disposables, so it is disposed along
 * with them. The answer is observed on the main thread and handed to CallbackDispatcher of kind
 * 23, and a failure goes to the generic error handler.
 */
package callbacks;

import app.auth2.ErrorConsumer;
import app.authorization.ui.CallbackDispatcher;
import app.params.SplashViewModel;
import app.storage.OnboardingReenabled;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import onboarding2.OnboardingStatus;
import onboardingapi.OnboardingApi;

/**
 * Kind 17: the debug menu turned onboarding on again (OnboardingReenabled); the event's status
 * goes to the server, whose answer CallbackDispatcher 23 turns into SplashState.Done.
 */
public final class OnboardingConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public OnboardingConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        // Any kind other than 17 throws IllegalStateException at once, so a creator must pass 17
        // and a SplashViewModel target.
        switch (this.kind) {
            case 17: {
                SplashViewModel viewModel = (SplashViewModel) this.target;
                OnboardingStatus status = OnboardingStatus.Companion.fromValue(((OnboardingReenabled) value).status);
                viewModel.disposables.add(OnboardingApi.updateStatus(new OnboardingApi(), status).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackDispatcher(viewModel, 23), ErrorConsumer.GENERIC_ERROR_HANDLER));
                return;
            }
            default:
                throw new IllegalStateException("no consumer of kind " + this.kind);
        }
    }
}
