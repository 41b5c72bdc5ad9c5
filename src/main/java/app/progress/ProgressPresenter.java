package app.progress;

import android.app.ProgressDialog;
import android.content.Context;

import com.evsanor.ledevoirandroid.R;

import accounts.TaskRunnable;

import app.talverex.ItemMapper;
import app.comments.handlers.MultiCaseConsumer;
import app.events.CallbackRunnable;
import app.functions.Consumers;
import app.issue2.TaskCallback;
import app.library3.ActionConsumer;
import app.logging.Logger;
import app.operators.SingleWrap;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import app.rx.SingleStream;
import app.rx.StreamFactory;
import app.rx.StreamResult;
import app.rx.Transformer;
import app.schedulers.Schedulers;

import article.DeferredAction;

import com.appboy.ui.inappmessage.a_2;

/**
 * Shows a ProgressDialog with loadingText while a single stream runs on the main thread and
 * dismisses it when it ends.
 */
public final class ProgressPresenter<U> implements StreamFactory, Transformer<U, U> {
    public Context context;
    public ProgressDialog progressDialog;
    public final String loadingText;

    public ProgressPresenter(Context context, int textResId) {
        this.context = context;
        this.loadingText = context.getString(textResId);
    }

    public ProgressPresenter(Context context) {
        this.context = context;
        this.loadingText = context.getString(R.string.dlg_processing);
    }

    @Override
    public final StreamResult apply(Single rxSingle) {
        // Observing on the main thread first makes the subscribe, success and error callbacks
        // touch the dialog on the UI thread.
        return new SingleWrap(rxSingle.observeOn(Schedulers.mainThread()).doOnSubscribe(new ActionConsumer(this, 14)), new CallbackRunnable(this, 6)).doOnSuccess(new MultiCaseConsumer(this, 7)).doOnError(new TaskCallback(this, 16));
    }

    public final SingleStream withProgress(Disposable disposable) {
        // Lifecycle hooks run on the main thread, and doFinally runs after success, error or
        // disposal alike.
        return disposable.observeOn(Schedulers.mainThread()).doOnLifecycle(new a_2(this, 19), Consumers.errorConsumer, Consumers.emptyAction, Consumers.emptyAction).doOnLifecycle(Consumers.errorConsumer, Consumers.errorConsumer, Consumers.emptyAction, new TaskRunnable(this, 6)).doOnError(new DeferredAction(this, 5)).doFinally(new ItemMapper(this, 11));
    }

    /**
     * progressDialog must have been created first; any error, including null, is logged instead of
     * thrown.
     */
    public final void dismissProgress() {
        try {
            this.progressDialog.dismiss();
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
