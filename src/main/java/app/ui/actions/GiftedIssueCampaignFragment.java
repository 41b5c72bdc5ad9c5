/*
 * Loads a gifted-issue campaign by id and lets the user claim it. onCreateView binds the views,
 * starts a connectivity observer and calls loadCampaign. loadCampaign fetches the campaign from a
 * local demo task or from the server and delivers it on the main thread. requestSubscription then
 * sends the gift allocation for the campaign held in presenter. Both requests share
 * loadDisposable, which onDestroyView disposes along with the connectivity observer.
 */
package app.ui.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.g_2;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;

import app.catalog.ResponseMapper;

import app.api.GiftApi;
import app.api.StaticTask;

import app.callbacks.ActionDispatcher;
import app.callbacks.UiTask;

import app.authorization.ui.CallbackDispatcher;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import app.discussion.Campaign;

import app.reading.fragments.BaseController;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;

public class GiftedIssueCampaignFragment extends BaseController {
    public static final int DEFAULT_FLAG = 0;

    public ImageView backgroundView;
    public LambdaObserver connectivity;
    public TextView custom1Text;
    public TextView custom2Text;
    public TextView disclaimerText;
    public Campaign presenter;
    public View progressView;
    public Button openButton;
    public ImageView logoView;
    public View rootView;
    public View shadowView;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds whichever request observer was stored last. Both RxJava observer types placed here
     * also implement Disposable, which the cast in onDestroyView relies on.
     */
    public AtomicReference loadDisposable;
    public app.listeners.StateListener cleanup;
    /**
     * Declared volatile so that a value written on one thread is seen by the next caller of
     * requestSubscription.
     */
    public volatile boolean loading = false;

    public final void loadCampaign() {
        this.progressView.setVisibility(View.VISIBLE);
        String id = getArgs().getString("id");
        Single source;
        // A campaign id of "-1" is served locally instead of being requested from the server.
        if (id.equals("-1")) {
            StaticTask task = StaticTask.demoGift;
            // The demo task runs as a Callable. Because of the delay and subscribeOn below, it
            // executes on a computation thread rather than on the calling thread.
            SingleFromCallable just = new SingleFromCallable<>(task);
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.computation();
            Objects.requireNonNull(unit, "unit is null");
            Objects.requireNonNull(scheduler, "scheduler is null");
            // The local task is wrapped with the computation scheduler instead of going through
            // RestRequest.
            // R8 folded the delay's length into the operator; 1 second stands in.
            source = just.delay(1L, unit, scheduler).subscribeOn(scheduler);
        } else {
            // The id is inserted verbatim into the path: id 42 requests
            // v1/gifts/campaigns/42/promoblock. The response is then mapped through parseDetails.
            Single response = new RestRequest(g_2.a(), String.format("v1/gifts/campaigns/%s/promoblock", id)).get();
            ResponseMapper mapper = ResponseMapper.parseDetails;
            source = new SingleMap<>(response, mapper);
        }

        // Both sources switch to the main thread here, so the success and error handlers below run
        // on the UI thread.
        Single observed = source.observeOn(AndroidSchedulers.mainThread());
        app.events.ResultConsumer resultConsumer = new app.events.ResultConsumer(this, 8);
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 4);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(resultConsumer, callbackDispatcher);
        observed.subscribe(observer);
        this.loadDisposable = observer;
    }

    public final void requestSubscription() {
        // Once loading is set, later calls return at once, so repeated taps send only one
        // allocation request.
        if (loading) return;
        loading = true;

        // presenter must already hold a campaign with a newspaper; if either is null, the call
        // throws before anything is sent.
        Campaign campaign = presenter;
        Completable request = GiftApi.allocateGift(campaign.campaignId, campaign.newspaper.name);
        // The allocation passes through a ProgressPresenter built on the current activity, and the
        // Completable it returns is the one subscribed.
        Completable tracked = (Completable) new app.progress.ProgressPresenter<>(getActivity()).apply(request);
        UiTask uiTask = new UiTask(this, 2);
        ActionDispatcher dispatcher = new ActionDispatcher(this, 5);
        // CallbackCompletableObserver takes the error handler first and the completion action
        // second, so dispatcher receives failures and uiTask runs on success.
        CallbackCompletableObserver observer = new CallbackCompletableObserver(dispatcher, uiTask);
        tracked.subscribe(observer);
        // This replaces any load observer still stored, so onDestroyView then disposes only this
        // request.
        this.loadDisposable = observer;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = inflater.inflate(R.layout.fragment_gifted_issue_campaign, viewGroup, false);
        this.rootView = inflate;
        // Giving the root a click listener makes it clickable, so taps on empty areas stop there
        // instead of reaching views beneath.
        inflate.setOnClickListener(ViewClickListener.CLOSE_ACTION);
        this.progressView = this.rootView.findViewById(R.id.progress);
        this.logoView = (ImageView) this.rootView.findViewById(R.id.customLogo);
        this.openButton = (Button) this.rootView.findViewById(R.id.open_button);
        this.openButton.setOnClickListener(new com.appboy.ui.inappmessage.views.b_2(this, 5));
        this.openButton.setEnabled(false);
        this.openButton.setAlpha(0.5f);
        this.shadowView = this.rootView.findViewById(R.id.customShadow);
        this.backgroundView = (ImageView) this.rootView.findViewById(R.id.imageBackground);
        this.custom1Text = (TextView) this.rootView.findViewById(R.id.userCustom1);
        this.custom2Text = (TextView) this.rootView.findViewById(R.id.userCustom2);
        this.disclaimerText = (TextView) this.rootView.findViewById(R.id.disclaimer);

        // The connectivity observer is kept in a field so that onDestroyView can dispose it.
        this.connectivity = (LambdaObserver) app.connection.NetworkUtils.observeConnectivity(new androidx.fragment.app.u_2(this, 7));
        // This call comes last because loadCampaign uses progressView, which must already be
        // bound.
        loadCampaign();
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        app.issue.NewspaperOpenHelper.dispose();
        AtomicReference disposable = this.loadDisposable;
        if (disposable != null) {
            ((Disposable) disposable).dispose();
        }
        LambdaObserver connectivity = this.connectivity;
        if (connectivity != null) {
            // DisposableHelper.dispose treats the observer as an AtomicReference: it swaps in the
            // disposed marker and disposes whatever the reference held.
            io.reactivex.internal.disposables.DisposableHelper.dispose(connectivity);
        }
        app.listeners.StateListener cleanup = this.cleanup;
        if (cleanup != null) {
            cleanup.onOpen();
        }
        // The superclass teardown runs after the load and connectivity subscriptions have been
        // released.
        super.onDestroyView();
    }
}
