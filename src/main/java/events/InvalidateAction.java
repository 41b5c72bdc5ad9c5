package events;

import android.view.View;

import io.reactivex.functions.Action;

/**
 * Redraws a view once background work it waited for has completed.
 */
public final class InvalidateAction implements Action {
    public final View view;
    public final int kind;

    public InvalidateAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        view.postInvalidate();
    }
}
