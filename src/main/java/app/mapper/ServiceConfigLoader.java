/*
 * Keeps the per-event analytics configuration for the current account. The constructor subscribes
 * to the account manager's BehaviorSubject and maps each value through the analyticsEvents mapper.
 * The resulting map goes to a CallbackDispatcher on the computation scheduler, and errors go to
 * the analytics error handler.
 */
package app.mapper;

import com.evsanor.pressreader.android.core.analytics.configuration.ServiceConfiguration;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.Objects;

import app.auth2.ErrorConsumer;

import app.authorization.ui.CallbackDispatcher;

import app.books.BookAccountManager;


public final class ServiceConfigLoader {

    public HashMap<String, ServiceConfiguration> serviceConfigs;

    public ServiceConfigLoader(BookAccountManager accountManager) {
        // Starts as an empty map, so reads before the first emission see no configs rather than
        // null.
        HashMap<String, ServiceConfiguration> configs = new HashMap<>();
        this.serviceConfigs = configs;
        BehaviorSubject source = accountManager.accountSubject;
        JsonMapper mapper = JsonMapper.analyticsEventsMapper;
        Objects.requireNonNull(source);
        // BehaviorSubject replays its latest value on subscribe, so the mapping can run at once on
        // the constructing thread. Only delivery of the result moves to the computation scheduler.
        source.map(mapper).observeOn(Schedulers.computation()).subscribe(new CallbackDispatcher(this, 7), ErrorConsumer.ANALYTICS_ERROR_HANDLER, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
