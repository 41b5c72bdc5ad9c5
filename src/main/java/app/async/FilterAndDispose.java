/*
 * Consumer for a stream of Resource values that runs a block for the first value the filter
 * accepts and then detaches its own subscription. The subscription is read from the Holder only
 * when a match arrives. The Holder therefore has to hold that subscription by then.
 */
package app.async;

import app.connection.Holder;
import app.connection.Resource;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

public final class FilterAndDispose implements Consumer {
    /**
     * Predicate applied to every incoming Resource; its result is cast to Boolean.
     */
    public final Function1 filter;

    public final Function1 block;

    public final CompositeDisposable compositeDisposable;

    public final Holder ourSubscription;

    public FilterAndDispose(Function1 filter, Function1 block, CompositeDisposable compositeDisposable, Holder ourSubscription) {
        this.filter = filter;
        this.block = block;
        this.compositeDisposable = compositeDisposable;
        this.ourSubscription = ourSubscription;
    }

    @Override
    public final void accept(Object o) {
        Function1 $filter = filter;
        Function1 $block = block;
        CompositeDisposable $compositeDisposable = compositeDisposable;
        Holder $ourSubscription = ourSubscription;
        Resource resource = (Resource) o;
        Intrinsics.f($filter, "$filter");
        Intrinsics.f($block, "$block");
        Intrinsics.f($compositeDisposable, "$compositeDisposable");
        Intrinsics.f($ourSubscription, "$ourSubscription");
        Intrinsics.e(resource, "it");
        // Runs the block once for the first matching item, then drops the subscription
        if ((Boolean) $filter.invoke(resource)) {
            $block.invoke(resource);
            // CompositeDisposable.remove also disposes the subscription, which is why later items
            // no longer reach this consumer.
            $compositeDisposable.remove((Disposable) $ourSubscription.value);
        }
    }
}
