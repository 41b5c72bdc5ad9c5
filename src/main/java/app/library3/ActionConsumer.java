/*
 * Dispatches one RxJava Consumer callback to one of fifteen handlers, chosen by an integer type
 * code. Each handler casts the stored target and the emitted value to its own classes. The
 * handlers reload catalog sections, recompute the library toolbar's selection size and which
 * actions are enabled, forward onboarding status, persist caches and logs, refresh favorite,
 * selection and download-state indicators on views, and open a progress dialog tied to a
 * subscription. An instance holds only the target and the type, and each emission is handled on
 * its own, so the type and target paired at construction decide whether every later call succeeds.
 */
package app.library3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.reader.views.PageSetIdSet;

import app.article.view.NewspaperViewHolder;
import app.callbacks.CancelDispatcher;
import app.catalog.Newspaper;
import app.catalog.ui2.IssueOrderViewModel;
import app.catalog.ui2.NewspaperItemState;
import app.catalog6.PublicationApi;
import app.connection.Maybe;
import app.connection.ServiceInfo2;
import app.di3.PressReaderApp;
import app.download.ThumbnailStateTracker;
import app.download2.Issue;
import app.event.CatalogItems;
import app.event.CatalogItemsEvent;
import app.io.FileIO;
import app.logs.LogStore;
import app.offline.CollectionCache;
import app.progress.ProgressPresenter;
import app.radio.ReadingViewModel;
import app.radio.RadioEvent;
import app.reading.dialogs.CollectionsDialog;
import catalog.issues.BundleViewModel;
import onboarding2.OnboardingStatus;
import onboarding2.OnboardingStatusController;

import com.google.gson.JsonElement;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;
import com.evsanor.pressreader.android.view.SelectableViewPage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;
import androidx.core.content.ContextCompat;

/**
 * Each case casts target and obj to fixed classes, so a type code paired with the wrong target, or
 * an emission of the wrong class, fails with ClassCastException inside accept, not in the
 * constructor.
 */
public final class ActionConsumer implements Consumer {
    /**
     * Branch selector; any value outside 0 to 13, negatives included, falls to the default
     * ProgressPresenter branch.
     */
    public final int type;
    public final Object target;

    public ActionConsumer(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) throws IOException {
        switch (type) {
            case 0:
                // The emitted catalog items are not read; any emission triggers a full section
                // reload.
                PublicationsViewModel this$0 = (PublicationsViewModel) target;
                CatalogItems catalogItems = (CatalogItems) obj;
                jp.i_2.f(this$0, "this$0");
                this$0.reloadSections();
                return;
            case 1:
                BundleViewModel this$02 = (BundleViewModel) target;
                CatalogItemsEvent catalogItemsEvent = (CatalogItemsEvent) obj;
                jp.i_2.f(this$02, "this$0");
                // Looks up the router's default service on every emission; when none is set,
                // bundles are not observed and the event is dropped.
                Service it = PressReaderApp.getInstance().getRouter().getDefaultService();
                if (it != null) this$02.observeBundles(it);
                return;
            case 2:
                ToolbarActionsView this$03 = (ToolbarActionsView) target;
                Set<? extends Issue> items = (Set<? extends Issue>) obj;
                int i = ToolbarActionsView.DEFAULT_INDEX;
                jp.i_2.f(this$03, "this$0");
                jp.i_2.e(items, "items");
                // Adds File.length of each entry listed directly in an issue's base directory,
                // without recursing; a null directory or empty listing adds 0. Example: issues
                // whose files hold 100 + 50 and 200 bytes give 350. The label shows an empty
                // string for an empty selection.
                long size = 0;
                for (Object it2 : items) {
                    File baseDir = ((Issue) it2).getBaseDir(true);
                    File[] listFiles = baseDir == null ? null : baseDir.listFiles();
                    long length = 0;
                    if (listFiles != null && listFiles.length > 0) {
                        long j = 0;
                        for (File file : listFiles) {
                            j += file.length();
                        }
                        length = j;
                    }
                    size += length;
                }
                ((TextView) this$03.findViewById(R.id.selection_size)).setText(items.isEmpty() ? "" : android.support.v4.media.b_2.e(new Object[]{Integer.valueOf(items.size()), FileIO.formatSize(size)}, 2, "%d / %s", "format(format, *args)"));
                // Delete and lock need at least one unlocked issue, unlock needs at least one locked issue.
                boolean allLocked = true;
                // isFinished is the locked flag here; the loop stops at the first unlocked issue.
                for (Object issue : items) {
                    if (!((Issue) issue).isFinished) {
                        allLocked = false;
                        break;
                    }
                }
                // True when at least one issue is unlocked; for an empty set allLocked stays true,
                // so delete and lock are disabled.
                boolean z = !allLocked;
                boolean noneLocked = true;
                for (Object issue : items) {
                    if (((Issue) issue).isFinished) {
                        noneLocked = false;
                        break;
                    }
                }
                // True when at least one issue is locked; an empty set also leaves unlock
                // disabled. Example: a set holding one locked and one unlocked issue enables all
                // three buttons.
                boolean z2 = !noneLocked;
                int color = ContextCompat.getColor(this$03.getContext(), R.color.navigation_text_color_disabled);
                Context context = this$03.getContext();
                jp.i_2.e(context, "context");
                TypedValue typedValue = new TypedValue();
                // Resolves the theme's tint for enabled buttons; with resolveRefs true, data holds
                // the final colour rather than a reference.
                context.getTheme().resolveAttribute(R.attr.colorTintPrimary, typedValue, true);
                // Disabled buttons take the disabled navigation colour and enabled ones the theme
                // tint, so each button's colour matches its enabled state.
                int i2 = !z ? color : typedValue.data;
                ((ImageView) this$03.findViewById(R.id.delete)).setColorFilter(new PorterDuffColorFilter(i2, PorterDuff.Mode.SRC_IN));
                ((ImageView) this$03.findViewById(R.id.lock)).setColorFilter(new PorterDuffColorFilter(i2, PorterDuff.Mode.SRC_IN));
                ((ImageView) this$03.findViewById(R.id.delete)).setEnabled(z);
                ((ImageView) this$03.findViewById(R.id.lock)).setEnabled(z);
                int i3 = !z2 ? color : typedValue.data;
                ((ImageView) this$03.findViewById(R.id.unlock)).setColorFilter(new PorterDuffColorFilter(i3, PorterDuff.Mode.SRC_IN));
                ((ImageView) this$03.findViewById(R.id.unlock)).setEnabled(z2);
                return;
            case 3:
                Function1 completion = (Function1) target;
                OnboardingStatus status = (OnboardingStatus) obj;
                OnboardingStatusController.Accessor accessor = OnboardingStatusController.accessor;
                jp.i_2.f(completion, "$completion");
                jp.i_2.e(status, "status");
                // Hands the emitted status straight to the stored completion callback; nothing is
                // kept here.
                completion.invoke(status);
                return;
            case 4:
                ReadingViewModel readingViewModel = (ReadingViewModel) target;
                Throwable it3 = (Throwable) obj;
                jp.i_2.f(readingViewModel, "this$0");
                // The emitted Throwable is not inspected; sections are rebuilt and an empty event
                // is posted whatever the failure was.
                readingViewModel.buildSectionItems();
                readingViewModel.postCommand(RadioEvent.EmptyEvent.instance);
                return;
            case 5:
                ((CollectionCache) target).saveCache((JsonElement) obj);
                return;
            // Any emitted Throwable is shown as a connection error, whatever its kind.
            case 6:
                ((CollectionsDialog) target).showConnectionError((Throwable) obj);
                return;
            case 7:
                NewspaperViewHolder this$05 = (NewspaperViewHolder) target;
                Maybe maybe = (Maybe) obj;
                int i4 = NewspaperViewHolder.VIEW_TYPE;
                // Throws NullPointerException on a null holder before the Maybe is read.
                Objects.requireNonNull(this$05);
                Newspaper newspaper = (Newspaper) maybe.value;
                if (newspaper != null) {
                    // Copies the favorite flag onto the held newspaper and the holder; an empty Maybe
                    // leaves both untouched.
                    this$05.isFavorite = this$05.newspaper.favorite = newspaper.favorite;
                    this$05.updateFavoriteState();
                }
                return;
            case 8:
                Context context2 = (Context) target;
                LogStore.Logs logs = (LogStore.Logs) obj;
                jp.i_2.f(context2, "$context");
                LogStore logStore = LogStore.instance;
                jp.i_2.e(logs, "logs");
                // Writes through the shared LogStore instance, using the stored context.
                logStore.write(context2, logs);
                return;
            case 9:
                IssueOrderViewModel this$06 = (IssueOrderViewModel) target;
                List<Newspaper> newspapers = (List<Newspaper>) obj;
                jp.i_2.f(this$06, "this$0");
                jp.i_2.f(newspapers, "newspapers");
                // Builds one pending key per newspaper from its cid followed by the issue date in
                // PublicationApi's issue-date format. Newspapers without a date get no key, and
                // the HashSet ignores repeated keys. Keys build up across emissions, since nothing
                // is removed here.
                for (Newspaper it5 : newspapers) {
                    java.util.Date date = it5.issueDate;
                    if (date != null) {
                        HashSet<String> hashSet = this$06.pendingIssueKeys;
                        StringBuilder sb = new StringBuilder();
                        sb.append((Object) it5.cid);
                        java.text.SimpleDateFormat SIMPLE_DATE_FORMAT = PublicationApi.issueDateFormat;
                        sb.append(SIMPLE_DATE_FORMAT.format(date));
                        hashSet.add(sb.toString());
                    }
                }
                // After the keys are recorded, publishes a state built by copy$default from the
                // current view value, with the emitted list passed as the newspapers argument.
                this$06.stateFlow.setValue(NewspaperItemState.copy$default((NewspaperItemState) this$06.stateFlowView.getValue(), null, null, false, false, null, null, null, null, null, null, false, false, false, false, false, null, null, false, false, false, null, null, null, null, false, false, false, newspapers, false, false, 939524095));
                return;
            case 10:
                DownloadProgressView this$07 = (DownloadProgressView) target;
                ThumbnailStateTracker.ThumbnailState thumbnailState = (ThumbnailStateTracker.ThumbnailState) obj;
                int i5 = DownloadProgressView.dpUnit;
                jp.i_2.f(this$07, "this$0");
                ThumbnailStateTracker thumbnailStateTracker = this$07.model;
                // Without a tracker model the emission is ignored and the view keeps its previous
                // look.
                if (thumbnailStateTracker != null) {
                    NewspaperDownloadProgress.DownloadState downloadState = thumbnailState.status;
                    boolean z3 = thumbnailState.isSample;
                    boolean z4 = downloadState == NewspaperDownloadProgress.DownloadState.Downloading;
                    this$07.progressBar.setVisibility(z4 ? 0 : 8);
                    // The icon is enlarged while downloading; its width is always one dpUnit less
                    // than its height.
                    int i6 = z4 ? DownloadProgressView.largeSize : DownloadProgressView.smallSize;
                    ViewGroup.LayoutParams layoutParams = this$07.stateIcon.getLayoutParams();
                    layoutParams.width = i6 - DownloadProgressView.dpUnit;
                    layoutParams.height = i6;
                    this$07.stateIcon.setLayoutParams(layoutParams);
                    ImageView imageView = this$07.stateIcon;
                    ServiceInfo2 serviceInfo2 = thumbnailStateTracker.newspaper;
                    // Icon priority: a finished (locked) issue shows the lock whatever its state.
                    // Samples come next with the download icon. Then the state picks error, cloud,
                    // check or stop, and any other state falls back to download. Example: a locked
                    // issue in Error shows the lock but is still tinted red below.
                    if (((serviceInfo2 instanceof Issue) && ((Issue) serviceInfo2).isFinished ? 1 : 0) != 0) {
                        imageView.setImageResource(R.drawable.ic_lock_filled_24dp);
                    } else if (z3) {
                        imageView.setImageResource(R.drawable.ic_download);
                    } else if (downloadState == NewspaperDownloadProgress.DownloadState.Error) {
                        imageView.setImageResource(R.drawable.ic_renew_error);
                    } else if (downloadState == NewspaperDownloadProgress.DownloadState.Cloud) {
                        imageView.setImageResource(R.drawable.ic_download_cloud);
                    } else if (downloadState == NewspaperDownloadProgress.DownloadState.Ready) {
                        imageView.setImageResource(R.drawable.ic_check_filled);
                    } else if (downloadState == NewspaperDownloadProgress.DownloadState.Downloading) {
                        imageView.setImageResource(R.drawable.ic_stop_white_24dp);
                        // Progress is copied only in this branch, so a locked or sample item that
                        // is downloading shows the bar without its value being set here.
                        this$07.progressBar.setProgress(thumbnailStateTracker.progress);
                    } else {
                        imageView.setImageResource(R.drawable.ic_download);
                    }
                    // Tint is chosen apart from the icon: red for Error, green for a Ready item
                    // that is neither locked nor a sample, and the button colour otherwise.
                    if (downloadState == NewspaperDownloadProgress.DownloadState.Error) {
                        ImageView imageView2 = this$07.stateIcon;
                        Context context3 = this$07.getContext();
                        imageView2.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context3, R.color.red), PorterDuff.Mode.SRC_IN));
                    } else if (downloadState == NewspaperDownloadProgress.DownloadState.Ready) {
                        ServiceInfo2 serviceInfo22 = thumbnailStateTracker.newspaper;
                        // Narrowing to Issue means the isFinished check runs only for issues; any
                        // other ServiceInfo2 counts as unlocked.
                        if (!(serviceInfo22 instanceof Issue)) {
                            serviceInfo22 = null;
                        }
                        boolean z5 = serviceInfo22 != null && ((Issue) serviceInfo22).isFinished;
                        if (z5 || z3) {
                            ImageView imageView3 = this$07.stateIcon;
                            Context context4 = this$07.getContext();
                            int i8 = this$07.getButtonColor();
                            imageView3.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context4, i8), PorterDuff.Mode.SRC_IN));
                        } else {
                            Context context9 = this$07.getContext();
                            this$07.stateIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context9, R.color.pressreader_main_green), PorterDuff.Mode.SRC_IN));
                        }
                    } else {
                        ImageView imageView4 = this$07.stateIcon;
                        Context context5 = this$07.getContext();
                        int i9 = this$07.getButtonColor();
                        imageView4.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context5, i9), PorterDuff.Mode.SRC_IN));
                    }
                }
                return;
            case 11:
                MyLibraryThumbnailView this$08 = (MyLibraryThumbnailView) target;
                Boolean isSelected = (Boolean) obj;
                int i10 = MyLibraryThumbnailView.DEFAULT_STATE;
                jp.i_2.f(this$08, "this$0");
                ImageView thumbImage = (ImageView) this$08.findViewById(R.id.thumbnail);
                View frame = this$08.findViewById(R.id.thumbnail_frame);
                // With a selection frame, selection swaps the frame background; the thumbnail
                // itself is not tinted.
                if (this$08.getUsingSelectionFrame()) {
                    jp.i_2.e(isSelected, "isSelected");
                    if (isSelected.booleanValue()) {
                        Context context6 = this$08.getContext();
                        frame.setBackground(ContextCompat.getDrawable(context6, R.drawable.downloaded_publication_bg_selected));
                    } else {
                        // Deselecting also clears any colour filter left on the thumbnail.
                        frame.setBackground(null);
                        thumbImage.clearColorFilter();
                    }
                } else {
                    jp.i_2.e(isSelected, "isSelected");
                    if (isSelected.booleanValue()) {
                        Context context8 = this$08.getContext();
                    } else {
                        // Without a frame, deselection only clears the thumbnail's colour filter.
                        thumbImage.clearColorFilter();
                    }
                }
                return;
            case 12:
                CreatePageSetContextView this$09 = (CreatePageSetContextView) target;
                HashMap pages = (HashMap) obj;
                float f = CreatePageSetContextView.SCALE;
                Objects.requireNonNull(this$09);
                // The emitted map is not read; every emission replaces the id set with a new
                // PageSetIdSet built from this view.
                this$09.setPageSetIdSet(new PageSetIdSet(this$09));
                return;
            case 13:
                ((SelectableViewPage) target).setImageBitmap((Bitmap) obj);
                return;
            default:
                ProgressPresenter this$010 = (ProgressPresenter) target;
                Disposable disposable = (Disposable) obj;
                Objects.requireNonNull(this$010);
                // The emitted Disposable goes to the dialog inside a CancelDispatcher, and the
                // dialog returned is stored in progressDialog, overwriting any earlier reference.
                this$010.progressDialog = PressReaderApp.getInstance().getLicense().showProgressDialog(this$010.context, this$010.loadingText, new CancelDispatcher(disposable, 3));
                return;
        }
    }
}
