/*
 * A newspaper cover cell in a publication list, built on RoundedCoverRenderer for its cover
 * drawing. When openInRouter is set, bindView does not bind the cell. Instead it opens the issue
 * through the app Navigator, passing the current RouterFragment, the newspaper cid, the name of
 * the service found by the view model, and the issue date as yyyyMMdd. Otherwise binding falls
 * through to the parent.
 */
package ui.cover;

import android.content.Context;
import android.view.View;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.catalog.Newspaper;

import app.di3.PressReaderApp;

import app.filter2.PublicationViewModel;

import app.navigation.Navigator;

import io.reactivex.disposables.CompositeDisposable;

public final class NewspaperCoverItem extends RoundedCoverRenderer {

    public final Newspaper newspaperFull;
    public final boolean openInRouter;
    public final PublicationViewModel viewModel;
    public final boolean showFullIssue;

    public NewspaperCoverItem(boolean openInRouter, PublicationViewModel viewModel, Newspaper newspaperFull, CompositeDisposable subscription, String baseUrl, int thumbnailSize, int issueIndex, boolean previewEnabled, boolean smartEnabled, boolean showFullIssue) {
        // The mask 384 = 128|256 forces showTitle to false and replaces the null filterMode with
        // All, so the parent's non-null check on the mode passes.
        super(newspaperFull, subscription, baseUrl, thumbnailSize, issueIndex, previewEnabled, smartEnabled, false, null, 384);
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(newspaperFull, "newspaperFull");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        this.openInRouter = openInRouter;
        this.viewModel = viewModel;
        this.newspaperFull = newspaperFull;
        this.showFullIssue = showFullIssue;
    }

    /** The filter-mode form: the cover keeps the list's filter mode; smart mode and the title take their defaults. */
    public NewspaperCoverItem(boolean openInRouter, PublicationViewModel viewModel, Newspaper newspaperFull, com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode filterMode, String baseUrl, int thumbnailSize, int issueIndex, boolean previewEnabled, CompositeDisposable subscription, boolean showFullIssue) {
        // The mask 192 = 64|128 forces smartEnabled and showTitle to false. Bit 256 is clear, so
        // filterMode is used as given and must be non-null or the parent constructor's check
        // throws.
        super(newspaperFull, subscription, baseUrl, thumbnailSize, issueIndex, previewEnabled, false, false, filterMode, 192);
        this.openInRouter = openInRouter;
        this.viewModel = viewModel;
        this.newspaperFull = newspaperFull;
        this.showFullIssue = showFullIssue;
    }

    @Override
    public final void bindView(Context context, View view, boolean enabled) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (this.openInRouter) {
            // The fragment hosting the current screen, looked up from the context, becomes the
            // navigation origin.
            RouterFragment fragment = Navigator.lookup.getCurrentFragment(context);
            Navigator navigator = PressReaderApp.getInstance().getNavigator();
            String cid = this.newspaperFull.cid;
            Service service = this.viewModel.findService();
            // When findService returns null, the alias sent to the navigator is null.
            String alias = service != null ? service.getName() : null;
            Date issueDate = this.newspaperFull.issueDate;
            // Locale.US keeps the year-month-day digits ASCII whatever the device locale. A
            // missing issue date is passed on as null.
            String format = issueDate != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate) : null;
            // Apart from cid, alias, the formatted date and showFullIssue, the arguments here are
            // fixed values.
            navigator.openNewOrder(
                    fragment,
                    cid,
                    alias,
                    format,
                    false,
                    -1,
                    null,
                    true,
                    this.showFullIssue
            );
        } else {
            // Without openInRouter, the parent's normal binding applies.
            super.bindView(context, view, enabled);
        }
    }
}
