/*
 * Packs several no-argument completion callbacks into one RxJava Action. The constructor stores a
 * target object and a numeric type. When run is called, it switches on that type, casts the target
 * to the class that branch expects and calls one method on it. Types 0 to 5 each have their own
 * branch, and every other value dismisses a progress presenter. A type paired with the wrong
 * target class fails with a ClassCastException when run is called, not at construction.
 */
package app.events;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService;

import app.base.BaseViewModel;

import avatar.AvatarHolder;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;

import forms.FormState;
import app.account.RegistrationPresenter;

import io.reactivex.functions.Action;

import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CountDownLatch;

import app.progress.ProgressPresenter;

import kotlin.jvm.internal.Intrinsics;

import app.presenter.SignInPresenter;

import com.bumptech.glide.request.transition.NoTransition;

public final class CallbackRunnable implements Action {
    /**
     * Selects the branch in run; it is final, so one instance always performs the same callback.
     */
    public final int $type;
    public final Object target;

    @Override
    public final void run() {
        switch (this.$type) {
            case 0: {
                BundleViewModel viewModel = (BundleViewModel) this.target;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // postValue hands the value over to the main thread, so this branch may run on
                // whichever scheduler completed the stream.
                viewModel.isLoading.postValue(Boolean.FALSE);
                return;
            }
            case 1: {
                BaseViewModel viewModel = (RegistrationPresenter) this.target;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                FormState.Initial state = new FormState.Initial();
                // setValue notifies observers synchronously and, under LiveData rules, must be
                // called on the main thread.
                viewModel.mutableState.setValue(state);
                return;
            }
            case 2: {
                SignInPresenter operation = (SignInPresenter) this.target;
                // The change went through: the host saves it and closes the screen.
                operation.view2.refresh();
                return;
            }
            case 3: {
                CountDownLatch latch = (CountDownLatch) this.target;
                Intrinsics.checkNotNullParameter(latch, "$isCurrentProfileLoaded");
                // Decrements the latch once; a thread waiting on it resumes when the count reaches
                // zero.
                latch.countDown();
                return;
            }
            case 4: {
                KymAnalyticsDataService presenter = (KymAnalyticsDataService) this.target;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                presenter.sendQueued();
                return;
            }
            case 5: {
                AvatarHolder holder = (AvatarHolder) this.target;
                // Loads the avatar URL into the holder's avatar view with a circle crop, using the
                // same view both as the Glide lifecycle scope and as the target.
                RequestBuilder<Drawable> request = Glide.with(holder.view.getAvatarView()).load(holder.avatarUrl).apply(new RequestOptions().circleCrop());
                TransitionOptions transition = new GenericTransitionOptions<>();
                // The transition factory is set on the options before they are handed to the
                // request.
                transition.transition(new NoTransition.NoAnimationFactory<>());
                request.transition(transition).into(holder.view.getAvatarView());
                return;
            }
            // Any type above 5 lands here, so target must be a ProgressPresenter, otherwise the cast
            // throws.
            default:
                ((ProgressPresenter) this.target).dismissProgress();
                return;
        }
    }

    /**
     * Arguments come as target first and type second, the reverse of the field order.
     */
    public CallbackRunnable(Object target, int type) {
        this.$type = type;
        this.target = target;
    }
}
