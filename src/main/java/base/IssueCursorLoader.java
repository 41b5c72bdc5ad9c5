package base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the account screens' presenters: the requests they start are kept together and
 * dropped when the screen lets go of its presenter.
 */
public class IssueCursorLoader {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final int flags;

    public IssueCursorLoader(int flags) {
        this.flags = flags;
    }

    public void detach() {
        disposables.clear();
    }
}
