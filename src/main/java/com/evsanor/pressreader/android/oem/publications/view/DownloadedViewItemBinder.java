/*
 * Kotlin two-argument lambda that captures one thumbnail holder, its adapter position and the
 * downloaded-items adapter. When called with the library view model and the current service list,
 * it binds the holder's thumbnail to a LibraryItemPresenter. The presenter is built from the list
 * entry at the captured position and the view model's URL, size and subjects.
 */
package com.evsanor.pressreader.android.oem.publications.view;

import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import app.connection.ServiceInfo2;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.Unit;

import app.download.LibraryItemPresenter;

import mylibrary.MyLibraryViewModel;

public final class DownloadedViewItemBinder extends Lambda implements Function2 {
    public final /* synthetic */ int $position;
    public final /* synthetic */ DownloadedView.DownloadedItemsAdapter.ThumbnailHolder $thumbnailHolder;
    public final /* synthetic */ DownloadedView.DownloadedItemsAdapter this$0;

    @Override // functions.Function2
    public /* bridge */ /* synthetic */ Object invoke(Object obj, Object obj2) {
        // Bridge for the erased Function2 signature: it casts both arguments to the typed overload
        // and always returns Unit, because the typed invoke returns nothing.
        invoke((MyLibraryViewModel) obj, (List<ServiceInfo2>) ((List) obj2));
        return Unit.INSTANCE;
    }

    public DownloadedViewItemBinder(DownloadedView.DownloadedItemsAdapter.ThumbnailHolder thumbnailHolder, int i, DownloadedView.DownloadedItemsAdapter downloadedItemsAdapter) {
        // The 2 passed to Lambda is this function's arity.
        super(2);
        this.$thumbnailHolder = thumbnailHolder;
        this.$position = i;
        this.this$0 = downloadedItemsAdapter;
    }

    public final void invoke(MyLibraryViewModel myLibraryViewModel, List<ServiceInfo2> list) {
        ThumbnailView thumbnailView = this.$thumbnailHolder.thumbnailView;
        // The position is fixed when the lambda is created, so the list must still hold at least
        // position + 1 entries when this runs, or get throws.
        ServiceInfo2 serviceInfo2 = list.get(this.$position);
        CompositeDisposable disposableBag = this.this$0.subscription;
        // Hands over the adapter's shared CompositeDisposable. It also maps every selectedSubject
        // emission through an ArrayList constructor, so the presenter receives a new list object
        // each time.
        thumbnailView.bind(new LibraryItemPresenter(serviceInfo2, disposableBag, myLibraryViewModel.baseUrl, myLibraryViewModel.width, myLibraryViewModel.height, myLibraryViewModel.selectedSubject.map(java.util.ArrayList::new), myLibraryViewModel.loadingSubject));
    }
}
