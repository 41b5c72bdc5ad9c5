package app.reading.dialogs;

import io.reactivex.disposables.CompositeDisposable;

/** Owns the subscriptions that DismissListener disposes when the owner's dialog is dismissed. */
public abstract class DisposableHolder {
    public final CompositeDisposable disposables = new CompositeDisposable();
}
