/*
 * An Rx error consumer with two behaviours, chosen by kind. Kind 0 hands MoreFragment's button and
 * progress views to toggleViews with false. Every other kind derives an error Resource from the
 * captured resource, pushes it to the subject unless the resource already holds data, and always
 * passes it to the load callback. Neither branch reads the Throwable it receives.
 */
package app.fragments2;

import android.view.View;

import app.connection.Resource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import util.BundleUtils;

import io.reactivex.subjects.BehaviorSubject;

public final class ErrorConsumer implements Consumer {
    /**
     * The meaning of these fields depends on kind: for 0 they are a MoreFragment and two Views;
     * otherwise they are a Resource, a Function1 callback and a BehaviorSubject.
     */
    public final Object owner,  progress, button;
    public final int kind;

    /**
     * The constructor takes button before progress, but in the non-zero branch the button slot
     * holds the subject and the progress slot holds the callback.
     */
    public ErrorConsumer(Object owner, Object button, Object progress, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.button = button;
        this.progress = progress;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind){
            case 0:
                MoreFragment moreFragment = (MoreFragment) this.owner;
                View view = (View) this.button;
                View view2 = (View) this.progress;
                Throwable th = (Throwable) obj;
                int i = MoreFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(moreFragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "$button");
                Intrinsics.checkNotNullParameter(view2, "$progress");
                moreFragment.toggleViews(view, view2, false);
                break;
            default:
                Resource resource = (Resource) this.owner;
                BehaviorSubject subject = (BehaviorSubject) this.button;
                Function1 function1 = (Function1) this.progress;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(subject, "$subject");
                Intrinsics.checkNotNullParameter(function1, "$loadCallback");
                // The error is derived from the captured resource; when that resource is null, no
                // error is built and neither the subject nor the callback is reached.
                Resource.Error error = resource != null ? Resource.error$default(resource, "", true, null, false, 12, null) : null;
                if (error != null) {
                    // The subject receives the error only when BundleUtils.isData reports false
                    // for the resource, while the callback below gets the error in both cases.
                    if (!BundleUtils.isData(resource)) {
                        subject.onNext(error);
                    }
                    function1.invoke(error);
                }
                break;
        }
    }

}
