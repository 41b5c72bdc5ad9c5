/*
 * Feed row for a bookmarked page set, showing the owner's nickname and avatar, the saved pages and
 * a context-menu button. bindOwner needs a boolean. bind takes it from the catalog newspaper when
 * one is found by the bookmark's issueCid. Otherwise it fetches the page set by fallbackId and
 * lets NewspaperDirectionConsumer read the flag from the response. Rx work is kept in disposables,
 * so recycle cancels it along with the two image loads.
 */
package app.article.view;

import android.view.View;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;
import com.evsanor.pressreader.android.view.AvatarView;

import app.api.PageSetApi;
import app.ralraro.ActionConsumer;
import app.talverex.ReadingSource;
import app.callbacks.ErrorConsumer;
import app.catalog.Newspaper;
import app.catalog2.ServiceResponseMapper;
import app.dialog.ClickHandler;
import app.di3.PressReaderApp;
import app.discussion.Bookmark;
import bus.EventBus;
import app.feed2.FeedItem;
import app.feed2.PublicationItem;
import app.imageloading.ImageLoaderModule;
import callbacks.ArticleCallbacks;
import app.reading.article.ImagePicker;
import app.vote.PageSetGuard;
import articles.events.HomeFeedListener;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class OwnerViewHolder extends ArticleViewHolder3 {
    public static final int VIEW_TYPE = 0;

    public View contextMenuButton;
    public TextView ownerText;
    public PageSetView pageSetView;
    public AvatarView avatarView;
    public Service service;
    /**
     * Created once with the holder and cleared, not disposed, by recycle, so it stays usable for
     * later binds.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public OwnerViewHolder(View itemView) {
        super(itemView);

        ownerText = itemView.findViewById(R.id.owner);
        pageSetView = itemView.findViewById(R.id.pages_frame);
        avatarView = itemView.findViewById(R.id.avatar);
        contextMenuButton = itemView.findViewById(R.id.image_contextMenu);
    }

    @Override
    public void recycle() {
        ImageLoaderModule.clearView(pageSetView.getContext(), pageSetView.singleImageView);
        ImageLoaderModule.clearView(itemView.getContext(), avatarView);
        disposables.clear();
    }

    @Override
    public void bind(Service service, FeedItem item, HomeFeedListener listener, ArticleCallbacks callbacks, ImagePicker sectionConfig, ReadingSource readingSource) {
        // The item must be a PublicationItem; another FeedItem type makes this cast throw.
        final PublicationItem ownerItem = (PublicationItem) item;
        this.service = service;

        final Bookmark bookmark = ownerItem.config;
        // This direct catalog lookup is tried first, so a newspaper already in the catalog avoids
        // the page-set request.
        final Newspaper newspaper = PressReaderApp.getInstance().getCatalog().findByCid(null, bookmark.issueCid);

        if (newspaper != null) {
            // Both paths pass the reading direction as the third argument to bindOwner: the
            // catalog's rightToLeft here, the fetched IsRightToLeft otherwise.
            bindOwner(bookmark, newspaper.rightToLeft, listener, sectionConfig);
        } else {
            // The page-set response is flat-mapped through ServiceResponseMapper before the result
            // is moved to the main thread.
            Single request = new SingleFlatMap<>(PageSetApi.fetchPageSet(service, bookmark.fallbackId),
                    new ServiceResponseMapper(service, 2))
                    .observeOn(AndroidSchedulers.mainThread());
            // The success consumer calls bindOwner with the fetched flag; the error consumer
            // receives the same bookmark, listener and config.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                    new NewspaperDirectionConsumer(this, bookmark, listener, sectionConfig),
                    new ActionConsumer(this, bookmark, listener, sectionConfig, 2));
            request.subscribe(observer);
            disposables.add(observer);
        }

        // Each bind subscribes to PageSetGuard events on the main thread. The subscription lives
        // in disposables, so recycle ends it and rebinding does not stack listeners.
        disposables.add(EventBus.INSTANCE.listen(PageSetGuard.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ErrorConsumer.ignoreResult));
    }

    /**
     * Shared by both bind paths; on the fetch path it runs after bind has returned. The boolean
     * goes to populate as its third argument. The click handler is replaced on every call, so the
     * menu acts on the latest bookmark.
     */
    public void bindOwner(Bookmark bookmark, boolean hasAudio, HomeFeedListener listener, ImagePicker sectionConfig) {
        ownerText.setText(bookmark.ownerNickname);
        pageSetView.populate(bookmark.pages, bookmark.maxHeight, hasAudio, true, listener, sectionConfig);
        avatarView.setAvatar(bookmark.ownerNickname, bookmark.ownerPhotoUrl);

        contextMenuButton.setOnClickListener(new ClickHandler(this, listener, bookmark, 4));
    }
}
