/*
 * Wraps RxJava Single and Completable streams with progress-dialog hooks. apply moves downstream
 * signals to the Android main thread and attaches callbacks, each built with this presenter:
 * subscribe, success or complete, dispose and error. The presenter holds the context, the dialog
 * and a loading text read once from a string resource. dismissProgress closes the dialog without
 * letting a failure escape.
 */
package app.progress;

import android.app.ProgressDialog;
import android.content.Context;

import com.evsanor.ledevoirandroid.R;

import accounts.TaskRunnable;

import app.talverex.ItemMapper;
import app.comments.handlers.MultiCaseConsumer;
import app.events.CallbackRunnable;
import app.issue2.TaskCallback;
import app.library3.ActionConsumer;
import logging.Logger;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import article.DeferredAction;

import com.appboy.ui.inappmessage.a_2;

public final class ProgressPresenter<U> implements CompletableTransformer, SingleTransformer<U, U> {
    public Context context;
    public ProgressDialog progressDialog;
    public final String loadingText;

    public ProgressPresenter(Context context, int textResId) {
        this.context = context;
        // The text is read here once and not re-read later, so each presenter keeps the string it
        // was built with.
        this.loadingText = context.getString(textResId);
    }

    public ProgressPresenter(Context context) {
        this.context = context;
        // Without an explicit resource, the presenter falls back to the dlg_processing string.
        this.loadingText = context.getString(R.string.dlg_processing);
    }

    @Override
    public final SingleSource apply(Single rxSingle) {
        // doOnSuccess and doOnError come after observeOn, so they run on the main thread;
        // doOnSubscribe and doOnDispose run on whichever thread subscribes or disposes.
        return rxSingle.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new ActionConsumer(this, 14)).doOnDispose(new CallbackRunnable(this, 6)).doOnSuccess(new MultiCaseConsumer(this, 7)).doOnError(new TaskCallback(this, 16));
    }

    @Override
    public final CompletableSource apply(Completable disposable) {
        // Lifecycle hooks run on the main thread; the dialog is dismissed on completion, disposal
        // or error alike.
        return disposable.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new ActionConsumer(this, 19)).doOnComplete(new TaskRunnable(this, 6)).doOnDispose(new DeferredAction(this, 5)).doOnError(new ItemMapper(this, 11));
    }

    public final void dismissProgress() {
        try {
            // Any Throwable is caught and logged, including a NullPointerException when
            // progressDialog was never assigned, so this call never throws.
            this.progressDialog.dismiss();
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
