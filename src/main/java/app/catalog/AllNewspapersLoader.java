/*
 * Card item that fixes a NewspaperCardItem to the All filter mode and passes the service,
 * subscriptions, base URL, width and span count straight to the parent constructor.
 */
package app.catalog;

import app.download.NewspaperCardItem;

import android.content.Context;
import android.view.View;

import app.connection.ServiceInfo2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import jp.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;

public final class AllNewspapersLoader extends NewspaperCardItem {
    public AllNewspapersLoader(ServiceInfo2 service, CompositeDisposable subscription, String baseUrl, int width, int spanCount) {
        super(service, subscription, baseUrl, width, spanCount, NewspaperFilter.FilterMode.All);
        Intrinsics.f(subscription, "subscription");
        Intrinsics.f(baseUrl, "baseUrl");
    }

    /**
     * The override does not call super.bindView, so the parent's binding is not applied to this
     * item.
     */
    @Override
    public final void bindView(Context context, View view, boolean lastPosition) {
        Intrinsics.f(view, "view");
    }
}
