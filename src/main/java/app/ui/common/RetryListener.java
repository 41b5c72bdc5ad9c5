package app.ui.common;

import com.bumptech.glide.load.engine.GlideException;

import imageload.ImageLoadListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RetryListener<T> implements ImageLoadListener<T> {

    public Function0<Unit> errorCallback;

    @Override
    public final void onLoadFailed(GlideException e) {
        Function0<Unit> callback = this.errorCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public final boolean onResourceReady(Object resource) {
        return false;
    }
}
