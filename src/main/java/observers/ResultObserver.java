/*
 * Routes LiveData values to screen-specific handlers: each onChanged call casts the stored target
 * and the incoming value to the types its kind branch expects, then acts on that screen. The
 * branches show an error alert, build expandable collection groups for a popup, refresh a hub
 * pager, post a collections count, apply publication state, record a chosen payment method, carry
 * out payment actions, show a search error toast, start a text-to-speech data check, or send
 * reading progress to a channel. Branches read their target's views, adapters and fields directly,
 * and several of them end silently when one of these is missing.
 */
package observers;

import app.observers.SubscriptionsFragment;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.home.MultipleRssHomeFragment;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup;

import app.issue.IssueOpener;

import app.issue2.TaskCallback;

import app.radio.RadioFragment;
import app.radio.ReadingViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import androidx.lifecycle.ViewModelKt;

import app.publications.ui.PublicationDetailsFragment;
import app.publications.ui.PublicationsHubFragment;
import app.publications.ui.PublicationsListFragment;
import app.publications.ui.SearchFragment;

import app.di3.PressReaderApp;

import app.oblanex.AssetPackUtils;

import app.filter2.FilterSource;
import app.filter2.PublicationViewModel;
import app.filter2.PublicationsHubViewModel;
import app.filter2.SearchViewModel2;

import app.callbacks.SessionActivity;

import app.connection.ErrorEvent;
import data.Event;
import app.connection.Resource;

import app.collections4.CollectionGroupAdapter;
import app.collections4.CollectionSelectionListener;
import app.collections4.CollectionsPopupFragment;

import app.discussion.CollectionList;

import kotlin.text.StringsKt;

import kotlin.Pair;

import app.display.AppUtils;

import util.BundleUtils;
import util.PaymentActions;

import app.filter2.HubState;
import app.hub.HubViewModel;

import androidx.viewpager.widget.PagerAdapter;

import app.publications.OemOnboardingFragment;

import app.state.PublicationsMode;

import app.bundles.BundlesPaymentOptionsFragment;

import app.image.PaymentOptionsAdapter;
import paymentoptions.PaymentOptionsState;

import app.service.LayoutRefreshLambda;
import app.service.ActionLambda;
import app.service.PaymentOptionsFragment;
import app.bundles.ServiceSelectAction;

import app.payment.PaymentAction;

import app.dialogs.DialogUtils;

import logging.Logger;

import app.util.ChannelUtils;

// Handles LiveData updates for several screens; kind selects the target type.
public final class ResultObserver implements Observer {
    /**
     * Branch selector fixed at construction: values 0 to 11 pick the cases below, and any other
     * value, negative ones included, falls to the reading-progress default branch.
     */
    public final int kind;
    /**
     * Screen or view model that the branch acts on; it must be the type that kind's branch casts
     * to, or onChanged throws ClassCastException.
     */
    public final Object target;

    /**
     * Arguments arrive as (target, kind), the reverse of the field order.
     */
    public ResultObserver(Object fragment, int i) {
        this.kind = i;
        this.target = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                SubscriptionsFragment subscriptionsFragment = (SubscriptionsFragment) this.target;
                // The value must be an ErrorEvent, and the dialog is shown over the fragment's
                // current activity.
                ErrorEvent errorEvent = (ErrorEvent) value;
                // The alert is shown once per event.
                if (errorEvent.tryAcquire() != null) {
                    AppUtils.showAlertDialog(errorEvent, subscriptionsFragment.getActivity());
                    return;
                }
                return;
            case 1:
                CollectionsPopupFragment popupFragment = (CollectionsPopupFragment) this.target;
                Resource resource = (Resource) value;
                CollectionsPopupFragment.Companion companion = CollectionsPopupFragment.Companion;
                // Builds expandable groups from the collection list. A name without '/' becomes a
                // one-item group, and a name whose only '/' is its first character becomes a
                // parent that groups every collection whose name starts with it plus '/'. Example:
                // "/News", "/News/Local" and "Sports" give the groups "/News" holding
                // "/News/Local" and "Sports" holding "Sports".
                CollectionList collectionList = (CollectionList) resource.getData();
                if (collectionList != null) {
                    ArrayList arrayList = new ArrayList();
                    Iterator<Collection> it = collectionList.iterator();
                    while (it.hasNext()) {
                        Collection next = it.next();
                        String name = next.displayName;
                        // No slash means the collection is its own single group; two entries with
                        // the same such name produce two groups.
                        if (!StringsKt.contains(name, '/', false)) {
                            String name2 = next.displayName;
                            List list = BundleUtils.singletonList(next);
                            arrayList.add(new ExpandableGroup(name2, list));
                        } else {
                            String name3 = next.displayName;
                            // Slashed names that do not start with '/' get no top-level group,
                            // though they can still appear inside a parent's group.
                            if (StringsKt.startsWith(name3, "/", false)) {
                                String name4 = next.displayName;
                                StringBuilder sb = new StringBuilder();
                                int length = name4.length();
                                // Keeps only the '/' characters, so the length equals the slash
                                // count: "/News" gives 1, and "/News/Local" gives 2 and is skipped
                                // at this level.
                                for (int i3 = 0; i3 < length; i3++) {
                                    char charAt = name4.charAt(i3);
                                    if (charAt == '/') {
                                        sb.append(charAt);
                                    }
                                }
                                String filterTo = sb.toString();
                                if (filterTo.length() == 1) {
                                    Iterator it2 = arrayList.iterator();
                                    Object obj;
                                    while (true) {
                                        if (it2.hasNext()) {
                                            obj = it2.next();
                                            // A parent name listed twice yields one group, found
                                            // here by matching title.
                                            if (Objects.equals(((ExpandableGroup) obj).title, next.displayName)) {
                                                break;
                                            }
                                        } else {
                                            obj = null;
                                            break;
                                        }
                                    }
                                    ExpandableGroup expandableGroup = (ExpandableGroup) obj;
                                    if (expandableGroup == null) {
                                        String name5 = next.displayName;
                                        ArrayList arrayList2 = new ArrayList();
                                        // Children are gathered from the whole list, so a child
                                        // listed before its parent is still included; the parent's
                                        // own entry is not, since it lacks the trailing '/'.
                                        for (Object item : collectionList) {
                                            String name6 = ((Collection) item).displayName;
                                            if (StringsKt.startsWith(name6, next.displayName + "/", false)) {
                                                arrayList2.add(item);
                                            }
                                        }
                                        arrayList.add(new ExpandableGroup(name5, arrayList2));
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is replaced only when data exists; a null list leaves any
                    // previous adapter in place.
                    CollectionGroupAdapter adapter = new CollectionGroupAdapter(arrayList);
                    adapter.setCurrentName(collectionList.label);
                    adapter.setSelectionListener(new CollectionSelectionListener(popupFragment));
                    RecyclerView recyclerView = popupFragment.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.setAdapter(adapter);
                    }
                }
                LoadingStatusView loadingStatusView = popupFragment.loadingStatusView;
                if (loadingStatusView == null) {
                    return;
                }
                // Loading state is bound on every update, including ones without data, with the
                // empty-result string as the empty text.
                AppUtils.bindLoadingStatusEmpty(resource, loadingStatusView, null, popupFragment.getString(R.string.collections_empty_result));
                return;
            case 2:
                MultipleRssHomeFragment rssFragment = (MultipleRssHomeFragment) this.target;
                Event event = (Event) value;
                MultipleRssHomeFragment.Companion companion2 = MultipleRssHomeFragment.Companion;
                if (event != null) {
                    // Content is read through getContentIfNotHandled; a null event or null content
                    // ends here, as do HubState types other than Failed and Loaded.
                    Object content = event.getContentIfNotHandled();
                    if (content != null) {
                        HubState hubState = (HubState) content;
                        if (hubState instanceof HubState.Failed) {
                            rssFragment.showEditPublications(true);
                            return;
                        } else if (hubState instanceof HubState.Loaded) {
                            PagerAdapter pagerAdapter = rssFragment.pagerAdapter;
                            // A Loaded state only asks the pager adapter to rebuild its pages, so
                            // pagerAdapter must be non-null by this point.
                            pagerAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            return;
                        }
                    }
                }
                return;
            case 3:
                HubViewModel hubViewModel = (HubViewModel) this.target;
                Resource resource2 = (Resource) value;
                // Only successful resources update the count, and other states keep the previously
                // posted value. postValue allows this to run off the main thread, and a success
                // with null data posts null, not 0.
                if (BundleUtils.isSuccess(resource2)) {
                    MutableLiveData<Integer> collectionsCount = hubViewModel.collectionsCount;
                    CollectionList collectionList2 = (CollectionList) resource2.getData();
                    collectionsCount.postValue(collectionList2 != null ? Integer.valueOf(collectionList2.size()) : null);
                    return;
                }
                return;
            case 4:
                OemOnboardingFragment onboardingFragment = (OemOnboardingFragment) this.target;
                Resource resource3 = (Resource) value;
                OemOnboardingFragment.Companion companion3 = OemOnboardingFragment.Companion;
                // A null resource changes nothing; otherwise visibility is updated before the
                // resource is applied, always in Publications mode.
                if (resource3 == null) {
                    return;
                }
                onboardingFragment.updateViewVisibility();
                onboardingFragment.applyPublicationsState(resource3, PublicationsMode.Publications);
                return;
            case 5:
                BundlesPaymentOptionsFragment bundlesFragment = (BundlesPaymentOptionsFragment) this.target;
                String paymentMethod = (String) value;
                BundlesPaymentOptionsFragment.Companion companion4 = BundlesPaymentOptionsFragment.Companion;
                // The chosen method string is written into the adapter's state object; with no
                // list, a different adapter type or a null state, the value is dropped.
                RecyclerView recyclerView2 = bundlesFragment.getRecyclerList();
                RecyclerView.Adapter<?> adapter2 = recyclerView2 != null ? recyclerView2.getAdapter() : null;
                PaymentOptionsAdapter paymentOptionsAdapter = adapter2 instanceof PaymentOptionsAdapter ? (PaymentOptionsAdapter) adapter2 : null;
                PaymentOptionsState state = null;
                if (paymentOptionsAdapter != null) {
                    state = paymentOptionsAdapter.state;
                }
                if (state == null) {
                    return;
                }
                state.selectedMethod = paymentMethod;
                return;
            case 6:
                PaymentOptionsFragment paymentFragment = (PaymentOptionsFragment) this.target;
                PaymentAction paymentAction = (PaymentAction) value;
                int paymentRequestCode = PaymentOptionsFragment.REQUEST_CODE;
                // Dispatches on the PaymentAction subtype, and unmatched subtypes do nothing.
                // Finish closes the fragment with the action's code and null as the second
                // argument.
                if (paymentAction instanceof PaymentAction.Finish) {
                    paymentFragment.close(((PaymentAction.Finish) paymentAction).code, null);
                    return;
                } else if (paymentAction instanceof PaymentAction.OpenPaymentConfirmation) {
                    paymentFragment.getDialogRouter();
                    return;
                } else if (paymentAction instanceof PaymentAction.OpenScreen) {
                    PaymentAction.OpenScreen openScreen = (PaymentAction.OpenScreen) paymentAction;
                    PaymentAction.PaymentScreen paymentScreen = openScreen.screen;
                    // Only the registration and authorization screens open, each through the
                    // application's navigator with the fragment's dialog router, the action's args
                    // and its request code; other screens are ignored.
                    switch (paymentScreen) {
                        case RegisterAccount:
                            PressReaderApp.getInstance().getNavigator().openRegistration(paymentFragment.getDialogRouter(), openScreen.args, openScreen.requestCode);
                            return;
                        case AuthorizeAccount:
                            PressReaderApp.getInstance().getNavigator().openAuthorization(paymentFragment.getDialogRouter(), openScreen.args, openScreen.requestCode);
                            return;
                        default:
                            return;
                    }
                } else if (paymentAction instanceof PaymentAction.OpenAvailableNewspaper) {
                    // Both newspaper actions need the activity as a SessionActivity and are
                    // dropped when getActivityAsBase returns null.
                    SessionActivity activityAsBase = paymentFragment.getActivityAsBase();
                    if (activityAsBase == null) {
                        return;
                    }
                    PaymentActions.openAvailable((PaymentAction.OpenAvailableNewspaper) paymentAction, activityAsBase);
                    return;
                } else if (paymentAction instanceof PaymentAction.DownloadAvailableNewspaper) {
                    SessionActivity activityAsBase2 = paymentFragment.getActivityAsBase();
                    if (activityAsBase2 == null) {
                        return;
                    }
                    PaymentActions.downloadAvailable((PaymentAction.DownloadAvailableNewspaper) paymentAction, activityAsBase2);
                    return;
                } else if (paymentAction instanceof PaymentAction.StartOrder) {
                    PaymentAction.StartOrder startOrder = (PaymentAction.StartOrder) paymentAction;
                    IssueOpener issueOpener = paymentFragment.getIssueOpener();
                    if (issueOpener != null) {
                        // The order's completion is installed as the opener's callback before the
                        // order starts, so it is in place for startOrder; with no opener the order
                        // is not started.
                        issueOpener.callback = startOrder.completion::invoke;
                        PaymentActions.startOrder(startOrder, issueOpener);
                        return;
                    }
                    return;
                } else if (paymentAction instanceof PaymentAction.SelectService) {
                    PaymentAction.SelectService selectService = (PaymentAction.SelectService) paymentAction;
                    // Checked before requireActivity, which throws when the fragment has no
                    // activity; a finishing fragment shows no dialog.
                    if (paymentFragment.isFinishing()) {
                        return;
                    }
                    FragmentActivity requireActivity = paymentFragment.requireActivity();
                    AssetPackUtils.showServiceSelectionDialog(requireActivity, selectService.services, new ServiceSelectAction(selectService));
                    return;
                } else if (paymentAction instanceof PaymentAction.ShowNetworkError) {
                    PaymentAction.ShowNetworkError showNetworkError = (PaymentAction.ShowNetworkError) paymentAction;
                    if (paymentFragment.isFinishing()) {
                        return;
                    }
                    FragmentActivity requireActivity2 = paymentFragment.requireActivity();
                    // The error dialog gets two callbacks, one wrapping the failed action and one
                    // wrapping the fragment.
                    DialogUtils.showNetworkErrorDialog(requireActivity2, new ActionLambda(showNetworkError), new LayoutRefreshLambda(paymentFragment));
                    return;
                } else {
                    return;
                }
            case 7:
                return;
            case 8:
                PublicationsHubFragment hubFragment = (PublicationsHubFragment) this.target;
                Boolean bool2 = (Boolean) value;
                PublicationsHubFragment.Companion companion5 = PublicationsHubFragment.Companion;
                // A filter request of another version followed a null value, which bannerEnabled (set
                // only to false) never delivers; true or false does nothing.
                if (bool2 == null) {
                    return;
                }
                return;
            case 9:
                PublicationsListFragment listFragment = (PublicationsListFragment) this.target;
                FilterSource.FilterData filterData = (FilterSource.FilterData) value;
                PublicationsListFragment.Companion companion6 = PublicationsListFragment.Companion;
                return;
            case 10:
                SearchFragment searchFragment = (SearchFragment) this.target;
                String message = (String) value;
                // Null or empty messages are ignored, which also covers the null written back
                // below.
                if (message == null || message.length() == 0) {
                    return;
                }
                Toast.makeText(searchFragment.getActivity(), message, Toast.LENGTH_LONG).show();
                SearchViewModel2 searchViewModel2 = searchFragment.viewModel;
                // Clearing errorMessage keeps LiveData from delivering the same text, and so the
                // same toast, again to an observer that becomes active later.
                searchViewModel2.errorMessage.setValue(null);
                return;
            case 11:
                RadioFragment radioFragment = (RadioFragment) this.target;
                Boolean bool3 = (Boolean) value;
                RadioFragment.Companion companion7 = RadioFragment.Companion;
                try {
                    // The boolean value is not read; any update launches the text-to-speech
                    // data-check intent, whose result returns to the fragment with request code
                    // 10002. Any Throwable, such as no activity handling the intent, is logged and
                    // the update ends.
                    radioFragment.startActivityForResult(new Intent("android.speech.tts.engine.CHECK_TTS_DATA"), 10002);
                    return;
                } catch (Throwable throwable) {
                    Logger.INSTANCE.log(throwable);
                    return;
                }
            default:
                ReadingViewModel readingViewModel = (ReadingViewModel) this.target;
                // The value is a position, and the pair is (position, remaining), where remaining
                // is duration minus position clamped at 0, or 0 when duration is 0. Example:
                // duration 300 with position 120 gives (120, 180), and position 350 gives (350,
                // 0).
                int intValue = ((Integer) value).intValue();
                int totalCount = readingViewModel.duration;
                Pair pair = new Pair(Integer.valueOf(intValue), Integer.valueOf(totalCount != 0 ? Math.max(0, totalCount - intValue) : 0));
                // The pair goes to articleSender using the view model's own coroutine scope.
                ChannelUtils.send(readingViewModel.articleSender, ViewModelKt.getViewModelScope(readingViewModel), pair);
                return;
        }
    }
}
