/*
 * Variant of EditCollectionDialog for browsing collections rather than editing a bookmark. It
 * passes a null JSON element, id set and article to the parent constructor, so editingExisting is
 * false and the presenter is a ServerCollectionLoader built with those nulls. The done button is
 * kept invisible, loaded collections are sorted by title, and close simply dismisses the dialog.
 */
package app.reading.dialogs;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CatalogMapper;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.List;

import app.display.AppUtils;
import app.flow.ReactiveHandler;
import app.issue2.TaskCallback;
import app.payment.ActionConsumer;
import app.vote.CollectionSelection;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class CollectionsDialog extends EditCollectionDialog {

    public static final int MODE_DEFAULT = 0;
    public final String userName;
    public Collection selectedCollection;
    public SelectionListener listener;

    public CollectionsDialog(Context context, Service service, String userName,
                      Collection mCollection) {
        super(context, service, null, null, null);
        this.userName = userName;
        this.selectedCollection = mCollection;
    }

    @Override
    public final void resizeToScreen() {

        Point display = AppUtils.getScreenSize(getContext());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());

        // Takes 90% of the screen width, capped at DIALOG_MAX_WIDTH, and leaves the height as it
        // is. For example, a 1080px screen at density 3 gives 972px, which is under the 1350px
        // cap.
        int dialogWidth = (int) (display.x * 0.9);
        if (dialogWidth > DIALOG_MAX_WIDTH) {
            dialogWidth = DIALOG_MAX_WIDTH;
        }
        params.width = dialogWidth;
        getWindow().setAttributes(params);
    }

    @Override
    public final void setPanelVisibility(int labels, int createLabel, int doneVisibility, int title) {
        super.setPanelVisibility(labels, createLabel, doneVisibility, title);
        // Forced invisible whatever doneVisibility was passed.
        doneButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void bindViews() {
        super.bindViews();
        doneButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.collections);
        // Adds a second CollectionSelection subscription; the one made in the parent's bindViews
        // stays active as well.
        disposables.add(EventBus.instance.ofType(CollectionSelection.class).subscribe(new com.appboy.ui.inappmessage.a_2(this, 12)));
    }

    @Override
    public final void loadData() {
        // Same pipeline as refresh, differing only in the success and error handlers.
        disposables.add(presenter.load(true)
                .map(CatalogMapper.SORT_BY_TITLE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskCallback(this, 10), new ActionConsumer(this, 10)));
    }

    @Override
    public final void showContent() {
        // Unlike the parent, this never shows the bookmark deletion view.
        findViewById(R.id.progressMessage).setVisibility(View.GONE);
        bookmarksContainer.setVisibility(View.VISIBLE);
        updateSaveButton();
    }

    @Override
    public final void showBookmarks() {
        hideKeyboard();
        // Titles the panel Collections rather than Bookmark; the overridden setPanelVisibility
        // keeps the done button invisible.
        setPanelVisibility(View.VISIBLE, View.GONE, View.VISIBLE, R.string.collections);
    }

    @Override
    public final void refresh() {
        disposables.add(presenter.load(true)
                .map(CatalogMapper.SORT_BY_TITLE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReactiveHandler(this, 8), new app.library3.ActionConsumer(this, 6)));
    }

    /**
     * Returns a new list without the collections whose isAll is true; the input list is left
     * unchanged.
     */
    public final List<Collection> excludeReadOnly(List<Collection> list) {
        ArrayList<Collection> arrayList = new ArrayList<>();
        for (Collection collection2 : list) {
            if (!collection2.isAll()) {
                arrayList.add(collection2);
            }
        }
        return arrayList;
    }

    @Override
    public final void close() {
        dismiss();
    }

    public interface SelectionListener {
    }
}
