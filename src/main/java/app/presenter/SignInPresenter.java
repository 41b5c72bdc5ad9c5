/*
 * Changes the user's password through AccountApi. When a non-empty email is given, it first
 * updates the account email and changes the password only after that update completes. The
 * resulting Completable is observed on the main thread and wrapped by a ProgressPresenter tied to
 * the screen's context. It is then subscribed with a success and an error handler, and the
 * subscription is stored in the inherited disposables.
 */
package app.presenter;

import androidx.fragment.app.u_2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.api.AccountApi;
import app.events.CallbackRunnable;
import app.progress.ProgressPresenter;
import app.ui.ScreenCallback;

import kotlin.jvm.internal.Intrinsics;

import base.IssueCursorLoader;

import io.reactivex.Completable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

public final class SignInPresenter extends IssueCursorLoader {
    public final ScreenCallback view2;
    public final Service service2;
    public final UserInfo userInfo;

    public boolean inProgress;

    public SignInPresenter(final ScreenCallback view, final Service service, final UserInfo userInfo) {
        super(10);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(service, "service");
        this.view2 = view;
        this.service2 = service;
        this.userInfo = userInfo;
    }

    public final void signIn(final String currentPassword, final String newPassword, final String email) {
        final Completable disposable;

        // An email counts as empty when it is null or has length 0.
        final boolean emailEmpty = email == null || email.length() == 0;
        if (!emailEmpty) {
            final UserInfo updatedInfo = new UserInfo();
            updatedInfo.email = email;
            // andThen subscribes to the password change only after the email update completes. If
            // the update fails, the error ends the chain and the password is not changed.
            disposable = AccountApi.updateEmail(service2, updatedInfo)
                    .andThen(AccountApi.changePassword(service2, currentPassword, newPassword));
        } else if (userInfo != null && !(userInfo.userName == null || userInfo.userName.length() == 0)) {
            disposable = AccountApi.changePassword(service2, currentPassword, newPassword);
        } else {
            disposable = AccountApi.changePassword(service2, currentPassword, newPassword);
        }

        // The ProgressPresenter transformer is applied after observeOn, so the progress UI and
        // both handlers run on the main thread.
        disposables.add(disposable
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ProgressPresenter<>(view2.getContext()))
                .subscribe(new CallbackRunnable(this, 2), new u_2(this, 1)));
    }
}
