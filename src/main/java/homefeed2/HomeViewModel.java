/*
 * View model for the home feed. Its state starts as ServiceState.Idle. handleAction runs the two
 * HomeEvent kinds. Initialize sends a GET to v1/homefeed/token, parses the reply with
 * ResponseMapper2.TOKEN_PARSER and emits a TokenEvent.LastTokenProvided effect, with errors going
 * to ActionConsumer.ACTION_5. TrackAnalytics is passed on to the composite tracker. The
 * constructor also subscribes to PlaceholderEvent and ServicePair on the event bus. Every
 * subscription goes into one CompositeDisposable, which onCleared empties.
 */
package homefeed2;

import androidx.fragment.app.u_2;

import app.analytics.ActionConsumer;
import app.analytics2.CompositeAnalyticsTracker;
import app.api.PreloadApi;
import app.api.ResponseMapper2;
import app.base.BaseViewModel;
import app.base.Event;
import app.base.Marker;
import app.event.PlaceholderEvent;
import app.event.ServicePair;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import com.evsanor.pressreader.android.core.net.RestRequest;

import jp.i_2;

import app.authorization.ui.CallbackDispatcher;

import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class HomeViewModel extends BaseViewModel {

  public final CompositeDisposable subscriptions;

  public final AppConfig appConfiguration;

  public final ReaderSettings userSettings;

  public final CompositeAnalyticsTracker analyticsService;

  @Override
  public Marker createInitialState() {
    return ServiceState.Idle.INSTANCE;
  }

  @Override
  public void handleAction(Event event) {
    // The cast runs first, so an event that is not a HomeEvent throws ClassCastException.
    final HomeEvent e = (HomeEvent) event;
    i_2.f(e, "event");
    if (i_2.a(e, HomeEvent.Initialize.INSTANCE)) {
      CompositeDisposable subscriptions = this.subscriptions;
      Object lock = PreloadApi.lock;
      // Each Initialize starts a new request and earlier ones keep running, so repeated calls,
      // such as from forcedUpdate, can each emit their own LastTokenProvided effect.
      Disposable tokenRequest = new RestRequest(androidx.recyclerview.widget.g_2.a(), "v1/homefeed/token")
          .get()
          .map(ResponseMapper2.TOKEN_PARSER).subscribe(token -> setEffect(new TokenEvent.LastTokenProvided((String) token)), ActionConsumer.ACTION_5);
      i_2.e(tokenRequest, "getLastToken()\n         \u2026ber.e(it) }\n            )");
      // Tracked so that onCleared disposes a request still in flight.
      subscriptions.add(tokenRequest);
    } else if (e instanceof HomeEvent.TrackAnalytics) {
      CompositeAnalyticsTracker tracker = this.analyticsService;
      HomeEvent.TrackAnalytics trackEvent = (HomeEvent.TrackAnalytics) e;
      tracker.trackScreenAction(trackEvent.card, trackEvent.action, trackEvent.context);
    }
  }

  /**
   * Pull to refresh: asks for the last home-feed token again, as a placeholder event does.
   */
  public final void forcedUpdate() {
    setAction(HomeEvent.Initialize.INSTANCE);
  }

  @Override
  public void onCleared() {
    // clear disposes the request and both bus subscriptions, but the container stays usable,
    // unlike dispose.
    this.subscriptions.clear();
  }

  public HomeViewModel(AppConfig appConfiguration,
                       ReaderSettings userSettings,
                       CompositeAnalyticsTracker analyticsService) {
    i_2.f(appConfiguration, "appConfiguration");
    i_2.f(userSettings, "userSettings");
    i_2.f(analyticsService, "analyticsService");
    this.appConfiguration = appConfiguration;
    this.userSettings = userSettings;
    this.analyticsService = analyticsService;
    // Must be created before the bus subscriptions below are added to it.
    this.subscriptions = new CompositeDisposable();
    // Callbacks are switched to the thread from AndroidSchedulers.mainThread() before touching state.
    this.subscriptions.add(EventBus.Builder.listen(PlaceholderEvent.class)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new u_2(this, 12)));

    // Only changes whose service is active are delivered.
    this.subscriptions.add(EventBus.Builder.listen(ServicePair.class)
        .filter(app.dispatch2.SingletonFunctions.articleFlagReader).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CallbackDispatcher(this, 18)));
  }
}
