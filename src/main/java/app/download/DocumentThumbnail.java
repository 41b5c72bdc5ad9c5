/*
 * Renders a document's cover as a thumbnail on top of RoundedCoverRenderer. The constructor
 * converts the Document into a Newspaper for the base class and takes the analytics tracker from
 * the app singleton. processBitmap scales the image to the thumbnail height with a minimum width,
 * and getThumbnailUrl builds the image address from the base URL and the thumbnail's image id.
 * createActionBinding ties a ThumbnailStateTracker to a callback keyed on download status, and
 * bindView reports the tap and then opens the document.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.analytics2.CompositeAnalyticsTracker;
import app.callbacks.SessionActivity;
import app.catalog.Newspaper;
import app.connection.UrlBuilder;
import app.di3.PressReaderApp;
import app.download2.Issue;
import app.imageloading.ThumbnailImage;
import app.oblanex.AssetPackUtils;
import app.issue.NewspaperOpenHelper;

import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import kotlin.jvm.functions.Function3;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ui.cover.RoundedCoverRenderer;

import kotlin.Pair;
import kotlin.Unit;
import io.reactivex.disposables.CompositeDisposable;

public final class DocumentThumbnail extends RoundedCoverRenderer {
    public final Document document;
    public final int position;
    public final CompositeAnalyticsTracker analyticsTracker;
    public final UrlBuilder thumbnailBuilder;

    public DocumentThumbnail(CompositeDisposable disposableBag, String baseUrl, int i, int i1, Document document, int position) {
        super(Newspaper.fromDocument(document), disposableBag, baseUrl, i, i1, false, false, false, null, 256);
        Intrinsics.f(disposableBag, "subscription");
        Intrinsics.f(document, "document");
        this.document = document;
        this.position = position;
        // Read from PressReaderApp at construction, so the app instance must exist before any
        // thumbnail is built.
        CompositeAnalyticsTracker compositeAnalyticsTracker = PressReaderApp.getInstance().analyticsTracker;
        Intrinsics.e(compositeAnalyticsTracker, "getInstance().analyticsTracker");
        this.analyticsTracker = compositeAnalyticsTracker;
        this.thumbnailBuilder = new UrlBuilder();
    }

    @Override
    public final Bitmap processBitmap(Bitmap bitmap) {
        Intrinsics.f(bitmap, "bitmap");
        // getThumbnailOrientation serves as the target height. Example: a target of 300 and a
        // 600x1200 bitmap give scale 0.25 and width 150.
        float scale = ((float) getThumbnailOrientation()) / bitmap.getHeight();
        int width = (int) (bitmap.getWidth() * scale);
        int scaledHeight = getThumbnailOrientation();
        // Keep the cover at least 70% of the thumbnail width
        int minWidth = (int) (getThumbnailSize() * 0.7d);
        // Both sides grow by minWidth/width, so the aspect ratio holds and the height ends up
        // above the target. Continuing the example with thumbnail size 250: minWidth 175 exceeds
        // 150, so the height becomes 300*175/150 = 350 and the width 175.
        if (width < minWidth) {
            scaledHeight = (int) (((float) scaledHeight) * minWidth / width);
            width = minWidth;
        }
        // The false filter argument turns off bilinear filtering while scaling.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, scaledHeight, false);
        Intrinsics.e(createScaledBitmap, "createScaledBitmap(\n    \u2026ight, false\n            )");
        return roundCorners(createScaledBitmap);
    }

    @Override
    public final ThumbnailStateTracker createActionBinding() {
        // Ignores its activity and view arguments; only the state's status and item are used.
        final class StateChangeHandler extends Lambda implements Function3 {
            @Override
            public final Object invoke(Object obj, Object obj2, Object obj3) {
                Activity activity = (Activity) obj;
                View view = (View) obj2;
                ThumbnailStateTracker.ThumbnailState thumbnailState = (ThumbnailStateTracker.ThumbnailState) obj3;
                Intrinsics.f(activity, "<anonymous parameter 0>");
                Intrinsics.f(view, "<anonymous parameter 1>");
                Intrinsics.f(thumbnailState, "state");
                NewspaperDownloadProgress.DownloadState status = thumbnailState.status;
                switch (status) {
                    // A Downloading status marks the item saved; a null item is skipped.
                    case Downloading: {
                        Issue issue = thumbnailState.item;
                        if (issue != null) {
                            issue.markSaved();
                        }
                        break;
                    }
                    // Cloud clears the saved flag, again only when an item exists.
                    case Cloud: {
                        Issue issue2 = thumbnailState.item;
                        if (issue2 != null) {
                            issue2.clearSavedFlag();
                        }
                        break;
                    }
                    // Any other status rebuilds the Document using the renderer newspaper's cid
                    // and the original's other fields, then turns offline mode off on the item the
                    // helper returns for it.
                    default:
                        NewspaperOpenHelper.getOrCreateDocumentItem(new Document(getNewspaper().getCid(), document.getTitle(), document.getLanguage(), document.getReadingDirection(), document.getOwnerId(), document.getThumbnail(), document.getFormats())).setOfflineMode(false);
                        break;
                }
                return Unit.INSTANCE;
            }

            public StateChangeHandler() {
                super(3);
            }
        }
        // No BookCatalog is passed, so the tracker's licensed-book check can never report Cloud
        // for this thumbnail.
        return new ThumbnailStateTracker(getNewspaper(), getSubscription(), null, new StateChangeHandler());
    }

    @Override
    public final Object getThumbnailUrl() {
        Document.Thumbnail thumbnail = document.getThumbnail();
        // The width parameter is the thumbnail size snapped by AssetPackUtils.nearestWidthStep,
        // passed along with the newspaper's cid.
        Pair split = thumbnailBuilder.splitUrl(getBaseUrl() + (thumbnail != null ? thumbnail.getImageId() : null),
                new UrlBuilder.Parameters(getNewspaper().getCid(), null, null, null, null, null, Integer.valueOf(AssetPackUtils.nearestWidthStep(getThumbnailSize())), null, 446));
        // splitUrl may return null, which gives no image; otherwise the pair's two strings make up
        // the ThumbnailImage.
        return split == null ? null : ThumbnailImage.createWithThumbnail((String) split.getFirst(), (String) split.getSecond());
    }

    @Override
    public final void bindView(Context context, View view, boolean flag) {
        Intrinsics.f(view, "view");
        // The context is cast to Activity here and to SessionActivity below, so any other context
        // type throws ClassCastException. The tap is tracked before the document opens, and flag
        // is not used.
        analyticsTracker.trackSponsorCarouselTap((Activity) context, position, document.getTitle());
        NewspaperOpenHelper.openDocument((SessionActivity) context, document);
    }
}
