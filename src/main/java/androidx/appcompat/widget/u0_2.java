package androidx.appcompat.widget;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

/**
 * Small tasks of the app that the shrinker gathered in one class; kind picks what running it
 * does to the target.
 */
public final class u0_2 implements Runnable {
    public final Object target;
    public final int kind;

    public u0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                // The document reader's auto-hide of its controls.
                ((DocumentReaderActivity) target).setControlsVisible(false);
                return;
            default:
                throw new IllegalStateException("no task of kind " + kind);
        }
    }
}
