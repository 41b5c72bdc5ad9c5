/*
 * Glide listener that runs an optional callback when a load fails and otherwise leaves Glide's
 * handling unchanged.
 */
package app.ui.common;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RetryListener<T> implements RequestListener<T> {

    public Function0<Unit> errorCallback;

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        Function0<Unit> callback = this.errorCallback;
        if (callback != null) {
            callback.invoke();
        }
        // Returning false in either method lets Glide go on to notify the target, so error
        // placeholders and normal display still happen.
        return false;
    }

    @Override
    public final boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
