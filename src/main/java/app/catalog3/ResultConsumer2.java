/*
 * Dispatches the result of a finished background job to one of five handlers, chosen by the int
 * mode fixed at construction. Each handler casts its three stored objects to the types that mode
 * expects, so the order of objects given to the constructor must match the branch. Mode 0 forwards
 * fetched bundles into SubscriptionBundleManager, mode 1 publishes a subscription state, mode 2
 * shows a license renew message before opening book details, and mode 3 rebinds a list header. Any
 * other mode appends interest search results.
 */
package app.catalog3;

import app.books.InterestManager;
import app.books.ServiceSubjectRegistry;
import app.article.view.ArticleViewHolder3;
import bus.EventBus;
import app.connection.Resource;
import app.connection.SubscriptionState;
import app.event.NoOpEvent;
import app.filter2.SearchViewModel2;
import app.fragments2.MyLibraryFragment;
import app.issue.BookLicenseController;
import app.issue.OpenDetailsAction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicenseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ui.dialog.DialogClickListener;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ResultConsumer2 implements Consumer {
    /**
     * Selects the branch in accept: 0 to 3 have their own cases, and every other value falls to
     * the interest-search branch.
     */
    public final int mode;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Parameters arrive as primary, tertiary, secondary. A caller passing (state, manager,
     * service, 0) therefore stores the manager in tertiary and the service in secondary, which
     * matches the mode 0 casts.
     */
    public ResultConsumer2(Object primary, Object tertiary, Object secondary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
    }

    /**
     * Fixes mode 1 and stores the registry, service and subject in the fields the mode 1 branch
     * reads them from.
     */
    public ResultConsumer2(ServiceSubjectRegistry this$0, Service service, BehaviorSubject subject) {
        mode = 1;
        primary = this$0;
        secondary = service;
        tertiary = subject;
    }

    // Each mode handles the result of a different source.
    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0:
                Resource prev = (Resource)this.primary;
                SubscriptionBundleManager this$0 = (SubscriptionBundleManager)this.tertiary;
                Service service = (Service)this.secondary;
                List bundles = (List)obj;
                // Acts only if the bundle state still equals the one captured when the load
                // started. If a later refresh has emitted a different state, these bundles are
                // dropped.
                if (Objects.equals(prev, this$0.bundlesSubject.getValue())) {
                    BehaviorSubject bundlesSubject = this$0.bundlesSubject;
                    // Publishes the fetched list as loading data before loadBundles starts the
                    // second stage of work on it.
                    Resource.Loading state = new Resource.Loading(bundles, 2);
                    bundlesSubject.onNext(state);
                    this$0.loadBundles(service, bundles);
                }
                return;
            case 1:
                ServiceSubjectRegistry serviceSubjects = (ServiceSubjectRegistry)this.primary;
                Service service2 = (Service)this.secondary;
                BehaviorSubject subject = (BehaviorSubject)this.tertiary;
                SubscriptionState it = (SubscriptionState)obj;
                // The state is published only while the registry still maps this service, so a
                // result for a service that is no longer registered is ignored.
                if (serviceSubjects.subjectsByService.containsKey(service2)) {
                    subject.onNext(new Resource.Success(it, false));
                    EventBus.instance.post(new NoOpEvent());
                }
                return;
            case 2:
                final Context $activity = (Activity)this.tertiary;
                final Function1 $doOnMessageClose = (Function1)this.secondary;
                BookLicenseController.OpenBookDetails openBookDetails = (BookLicenseController.OpenBookDetails)obj;
                OpenDetailsAction doOpenDetails = new OpenDetailsAction($doOnMessageClose, openBookDetails);

                // With no renew message, the dialog is skipped and the details open straight away
                // below.
                BookRenewLicenseMessage msg = openBookDetails.licenseWithMessage.renewMessage;
                AlertDialog alertMsg = null;

                if (msg != null) {

                        String value = msg.getDefaultValue();
                        Map<String, String> replacements = msg.getArgs();

                        if (replacements != null) {
                            // Each {key} placeholder is replaced case-sensitively by its argument;
                            // for example, a default value "Due {days}" with args {days=3} becomes
                            // "Due 3".
                            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                                value = StringsKt.replace(value, "{" + entry.getKey() + "}", entry.getValue(), false);
                            }
                        }

                        // show() returns the dialog, so alertMsg becomes non-null and opening the
                        // details is left to the listener on the OK button, which is given the
                        // action.
                        alertMsg = new AlertDialog.Builder(
                                $activity).setTitle(
                                $activity.getString(R.string.books_returned_title))
                               .setMessage(value)
                                .setPositiveButton($activity.getString(R.string.btn_ok), new DialogClickListener(doOpenDetails, 1))
                                .show();

                }

                // A null dialog here means there was no renew message.
                if (alertMsg == null) {
                    doOpenDetails.invoke();
                    return;
                }
                return;
            case 3:
                final RecyclerView $recycler_view = (RecyclerView)this.primary;
                final MyLibraryFragment this$3 = (MyLibraryFragment)this.secondary;
                int defaultPosition = MyLibraryFragment.DEFAULT_POSITION;
                // Position 0 holds the downloaded header. The lookup returns null when that row
                // isn't laid out, and then nothing is rebound.
                final RecyclerView.ViewHolder downloadedHeaderVH = $recycler_view.findViewHolderForAdapterPosition(0);
                if (downloadedHeaderVH != null) {
                    final MyLibraryFragment.MyLibraryAdapter adapter = this$3.adapter;
                    if (adapter != null) {
                        adapter.bindDownloadedHeader((ArticleViewHolder3)downloadedHeaderVH);
                    }
                }
                return;
            default:
                List currentList = (List)this.primary;
                InterestManager interestRepository = (InterestManager)this.tertiary;
                SearchViewModel2 this$4 = (SearchViewModel2)this.secondary;
                List result = (List)obj;
                // Works on a copy so the list held in the current state isn't changed in place; a
                // null current list starts the copy empty.
                ArrayList list = new ArrayList();
                if (currentList != null) {
                    list.addAll(currentList);
                }
                interestRepository.addNewInterests(list, result);
                MutableLiveData feedSearchState = this$4.feedSearchState;
                Resource newState = null;
                // A result only becomes Success when a state already exists; otherwise the
                // LiveData is set to null.
                if (((Resource)feedSearchState.getValue()) != null) {
                    // A full page counts as possibly having more: with pageSize 20, a result of 20
                    // gives hasMore true and a result of 12 gives false.
                    boolean hasMore = result.size() >= interestRepository.pageSize;
                    newState = new Resource.Success(list, hasMore);
                }
                feedSearchState.setValue(newState);
                return;
        }
    }
}
