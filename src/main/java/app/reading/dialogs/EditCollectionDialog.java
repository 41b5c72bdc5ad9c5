/*
 * Dialog that lists bookmark collections for an article and offers a form to create, edit and
 * delete collections. onCreate inflates the layout, then runs bindViews, loadData and
 * resizeToScreen in that order; small consumer classes that carry a mode number route Rx results
 * and event-bus events back into the dialog. The adapter holds the pinned and checked collection
 * sets that updateSaveButton compares with the presenter. Every subscription goes into
 * disposables, which DismissListener mode 0 disposes when the dialog closes.
 */
package app.reading.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Set;

import accounts.ActionCallback;
import accounts.TaskRunnable;
import app.talverex.ItemMapper;
import app.authorization.ui.SwitchClickListener;
import app.callbacks.ClickDispatcher;
import app.collections2.BookmarkCollectionsAdapter;
import app.collections3.CollectionLoader;
import app.collections3.ServerCollectionLoader;
import app.comments.handlers.MultiCaseConsumer;
import app.connection.NetworkUtils;
import app.di3.PressReaderApp;
import app.dialog.DialogClickHandler;
import app.display.AppUtils;
import bus.EventBus;
import app.flow.ReactiveHandler;
import app.issue2.Article;
import app.offline.CollectionCache;
import app.reader.DialogButtonListener;
import app.vote.CollectionSelection;
import app.vote.CollectionsUpdate;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import ui.callbacks.CancelDispatcher;

public class EditCollectionDialog extends ResizableDialog {

  /**
   * 450dp converted to pixels; at density 2 this is 900px.
   */
  public static final int DIALOG_MAX_WIDTH = (int) (450 * AppUtils.density);

  public Service service;

  public Collection currentCollection;

  public View labelList;

  public View bookmarkDeletionView;

  public LinearLayout bookmarksContainer;

  public View createLabelView;

  public View backButton;

  public TextView titleView;

  public TextView createLabelButton;

  public TextView deleteLabelButton;

  public TextInputLayout labelNameInput;

  public CheckBox publicCheckBox;

  public TextView doneButton;

  public RecyclerView bookmarksList;

  public BookmarkCollectionsAdapter adapter;

  /**
   * Once disposed on dismiss, a CompositeDisposable disposes anything added later instead of
   * keeping it.
   */
  public CompositeDisposable disposables = new CompositeDisposable();

  /**
   * True when constructed with a non-empty id set; it switches the save button to save-or-delete
   * mode and shows the bookmark deletion view.
   */
  public boolean editingExisting;

  /**
   * Written by showProgress and cleared by dismissProgress; null means no progress dialog is
   * tracked.
   */
  public volatile ProgressDialog progressDialog;

  /**
   * Set only by the five-argument constructor; loading, saving and updateSaveButton all read it.
   */
  public CollectionLoader presenter;

  public EditCollectionDialog(Context context, Service service, Set<String> selectedIds) {
    super(context);
    this.service = service;
    editingExisting = selectedIds != null && selectedIds.size() > 0;
    // Mode 0 disposes the dialog's subscriptions and the adapter's subscriptions on dismiss.
    setOnDismissListener(new DismissListener(this, 0));
  }

  public EditCollectionDialog(Context context, Service service, JsonElement jsonElement, Set<String> selectedIds, Article article) {
    this(context, service, selectedIds);
    presenter = new ServerCollectionLoader(service, article, jsonElement, selectedIds);
  }

  @Override
  public void resizeToScreen() {

    Point display = AppUtils.getScreenSize(getContext());
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.copyFrom(getWindow().getAttributes());

    // Takes 90% of the screen width, capped at DIALOG_MAX_WIDTH. For example, a 2560px screen at
    // density 2 gives 2304px, which is cut to 900px.
    int dialogWidth = (int) (display.x * 0.9);
    if (dialogWidth > DIALOG_MAX_WIDTH) {
      dialogWidth = DIALOG_MAX_WIDTH;
    }
    params.width = dialogWidth;
    getWindow().setAttributes(params);
  }

  public void setPanelVisibility(int labels, int createLabel, int doneVisibility, int title) {
    // Cleared on every panel switch, so only a later selection event marks a collection as being
    // edited.
    currentCollection = null;
    labelList.setVisibility(labels);
    createLabelView.setVisibility(createLabel);
    doneButton.setVisibility(doneVisibility);
    titleView.setText(title);
  }


  public final void loadCollections(Set<Collection> pinnedCollections) {
    // subscribeOn still moves the load onto the io scheduler even though it follows observeOn.
    // Success goes to TaskRunnable mode 4, and errors go to BookmarkErrorConsumer mode 1, which
    // dismisses progress.
    disposables.add(presenter.loadCollections(pinnedCollections)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new TaskRunnable(this, 4), new BookmarkErrorConsumer(this, 1)));
  }

  /**
   * Deletes a collection in two steps: with save false it only shows a confirmation whose positive
   * button goes through DialogClickHandler, and with save true it shows progress and sends the
   * deletion.
   */
  public final void saveCollection(Collection collection, Runnable task, boolean save) {
    if (!save) {
      // Ask for confirmation first
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
      builder.setTitle(R.string.btn_delete);
      builder.setMessage(R.string.dialogs_dlg_confirm_delete_collection);
      builder.setPositiveButton(R.string.btn_delete, new DialogClickHandler(this, collection, task, 1));
      builder.setNegativeButton(R.string.btn_cancel, DialogButtonListener.dismissSkuAction);
      builder.create().show();
    } else {
      showProgress();
      CollectionCache cache = presenter.cache;
      Service loaderService = presenter.service;
      Single request;
      if (NetworkUtils.isConnected()) {
        // For collection id 42 this issues a DELETE to collections/42/.
        request = new RestRequest(loaderService, String.format("collections/%s/", collection.collectionId)).delete();
      } else {
        // Without a connection the local cache is used
        request = Single.fromCallable(new com.appboy.k_2(cache, collection, 3));
      }
      // Errors use EditStateConsumer's default mode, which dismisses progress before showing the
      // connection error.
      disposables.add(request
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new ActionCallback(this, collection, task, 1), new EditStateConsumer(this, 2)));
    }
  }

  public void close() {
    dismiss();
  }

  public final void clearSelection() {
    // Requires a loaded adapter; empties both the checked and the pinned sets.
    adapter.checkedCollections.clear();
    adapter.pinnedCollections.clear();
  }

  public final void setSelectedItems(Set<Collection> collections) {
    // The error consumer of loadCollections dismisses this progress dialog.
    showProgress();
    loadCollections(collections);
  }

  public final void dismissProgress() {
    // Leaves the field null whether or not the dialog was showing.
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    }
  }

  public final void showConnectionError(Throwable throwable) {
    PressReaderApp.getInstance().getLicense()
        .buildSimpleAlert(getContext(), PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.error_connection), throwable.getMessage())
        .show();
  }

  public final void hideKeyboard() {
    ((InputMethodManager) PressReaderApp.getInstance().applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(bookmarksList.getWindowToken(), 0);
  }

  public final void showProgress() {
    // Returns early so a progress dialog that is showing is never replaced by a second one.
    if (progressDialog != null && progressDialog.isShowing()) {
      return;
    }
    progressDialog = PressReaderApp.getInstance().getLicense().createProgressDialog(getContext(),
        PressReaderApp.getInstance().applicationContext.getResources().getString(R.string.dlg_processing), true, null);
    progressDialog.setCanceledOnTouchOutside(true);
    // Touching outside cancels it, and the cancellation goes to CancelDispatcher mode 2.
    progressDialog.setOnCancelListener(new CancelDispatcher(this, 2));
  }

  public void bindViews() {
    // Must run after setContentView, because every view here is looked up with findViewById.
    labelList = findViewById(R.id.label_list);
    createLabelView = findViewById(R.id.create_label);
    createLabelButton = findViewById(R.id.create_label_button);
    deleteLabelButton = findViewById(R.id.delete_label_button);
    backButton = findViewById(R.id.dialog_back);
    doneButton = findViewById(R.id.dialog_done);
    titleView = findViewById(com.appboy.R.id.title);
    bookmarkDeletionView = findViewById(R.id.bookmark_deletetion_view);
    bookmarkDeletionView.setOnClickListener(new com.appboy.ui.inappmessage.c_2(this, 23));
    labelNameInput = findViewById(R.id.label_name);
    publicCheckBox = findViewById(R.id.label_make_public);
    bookmarksList = findViewById(R.id.bookmarks);
    bookmarksContainer = findViewById(R.id.bookmarks_container);
    bookmarksList.setLayoutManager(new LinearLayoutManager(getContext()));
    createLabelButton.setText(PressReaderApp.getInstance().applicationContext.getString(R.string.collection_save).toUpperCase());
    deleteLabelButton.setText(PressReaderApp.getInstance().applicationContext.getString(R.string.btn_delete).toUpperCase());
    backButton.setOnClickListener(new com.appboy.ui.inappmessage.views.a_2(this, 26));
    doneButton.setOnClickListener(new SwitchClickListener(this, 21));
    createLabelButton.setOnClickListener(new com.appboy.ui.inappmessage.views.b_2(this, 21));
    deleteLabelButton.setOnClickListener(new ClickDispatcher(this, 17));

    // Update events only refresh the save button; EditStateConsumer mode 1 dispatches selection
    // events.
    disposables.add(EventBus.instance.ofType(CollectionsUpdate.class).subscribe(new CollectionsConsumer(this, 1)));
    disposables.add(EventBus.instance.ofType(CollectionSelection.class).subscribe(new EditStateConsumer(this, 1)));
  }

  public void loadData() {
    // The loaded data is flat-mapped through the presenter into an adapter, which
    // CollectionsConsumer mode 0 installs. Errors show a connection error without dismissing
    // progress.
    disposables.add(presenter.load(false)
        .flatMap(new ReactiveHandler(presenter, 12))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CollectionsConsumer(this, 0), new EditStateConsumer(this, 0)));
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(LayoutInflater.from(getContext()).inflate(R.layout.edit_bookmark_layout, null));
    bindViews();
    // bindViews comes before loadData because the result handlers use the bound views;
    // resizeToScreen runs last, after the content view exists.
    loadData();
    resizeToScreen();
  }

  public void showContent() {
    findViewById(R.id.progressMessage).setVisibility(View.GONE);
    bookmarksContainer.setVisibility(View.VISIBLE);
    if (editingExisting) {
      bookmarkDeletionView.setVisibility(View.VISIBLE);
    }
    updateSaveButton();
  }

  public final void resetForm() {
    // Shows the create-or-edit form and hides the list and the done button.
    setPanelVisibility(View.GONE, View.VISIBLE, View.GONE,
        R.string.collection_options);
    labelNameInput.getEditText().setText(null);
    labelNameInput.setError(null);
    // Hidden by default; EditStateConsumer shows it again when a type 2 collection is opened for
    // editing.
    deleteLabelButton.setVisibility(View.GONE);
  }

  public void showBookmarks() {
    hideKeyboard();
    setPanelVisibility(View.VISIBLE, View.GONE, View.VISIBLE, R.string.bookmark);
  }

  public void refresh() {
    disposables.add(presenter.load(false)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ItemMapper(this, 3), new MultiCaseConsumer(this, 1)));
  }

  public final void updateSaveButton() {
    // Reads the adapter, so an adapter must be installed first.
    boolean selected = adapter.pinnedCollections.size() > 0;
    // For a new bookmark, the button is enabled and green only when at least one collection is
    // pinned; otherwise it is disabled and grey.
    if (!editingExisting) {
      doneButton.setText(R.string.collection_save);
      doneButton.setEnabled(selected);
      doneButton.setTextColor(getContext().getResources().getColor(selected ? R.color.pressreader_main_green : R.color.grey_1));
    } else {
      // When editing, the button is enabled only if the pinned set differs from the presenter's
      // and canRefresh is true. For example, with canRefresh true, unpinning every collection
      // gives a red, enabled Delete, while an unchanged selection gives a grey, disabled button.
      boolean update = presenter.matchesCollections(adapter.pinnedCollections);
      doneButton.setText(selected ? R.string.collection_save : R.string.btn_delete);
      doneButton.setEnabled(!update && presenter.canRefresh());
      doneButton.setTextColor(getContext().getResources().getColor(update || !presenter.canRefresh() ? R.color.grey_1 : selected ? R.color.pressreader_main_green : R.color.red));
    }
  }

}
