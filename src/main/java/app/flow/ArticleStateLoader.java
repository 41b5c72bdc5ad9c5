/*
 * Holds a mutable ErrorState and a listener whose onError receives a Throwable.
 */
package app.flow;

import app.state2.ErrorState;

public final class ArticleStateLoader {
    public ErrorState state;
    public ErrorListener errorListener;

    public interface ErrorListener {
        void onError(Throwable error);
    }
}
