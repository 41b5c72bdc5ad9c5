/*
 * An AdViewFactory that shows no ad. Each createAdView call returns a new blank View and invokes
 * none of the callbacks, and release does nothing.
 */
package ui.ad;

import android.content.Context;
import android.view.View;

import app.ads.AdUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyAdViewFactory implements AdViewFactory {

    @Override
    public final View createAdView(Context context, AdUnit item, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction) {
        // Every argument, including all four callbacks, must be non-null or Intrinsics throws
        // before the View is built.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(onAdSize, "onAdSize");
        Intrinsics.checkNotNullParameter(onPreLoadAction, "onPreLoadAction");
        Intrinsics.checkNotNullParameter(onReadyAction, "onReadyAction");
        Intrinsics.checkNotNullParameter(onFailAction, "onFailAction");
        // A fresh View bound to the given context is created on each call, so no instance is
        // shared between callers.
        return new View(context);
    }

    @Override
    public final void release() {}
}
