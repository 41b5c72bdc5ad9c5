/*
 * The constructor keys the publication by the default service and cid, then wires the repository's
 * subject for that key into stateSubject: each repository state is turned into issue dates, and a
 * stream error becomes a Resource.Error carrying its message. Once the first successful state
 * arrives, the full issue list is asked for a single time. dispose stops both subscriptions, while
 * stateSubject keeps its last value for canSelectDate and handleError.
 */
package app.display;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.analytics.SwitchConsumer;
import app.catalog.Newspaper;
import app.catalog2.DiscardFirstPageCallback;
import app.catalog2.LatestIssuesRepository;
import app.connection.Resource;
import app.di3.PressReaderApp;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import timber.log.Timber;

/**
 * The issue calendar of one publication: the dates of its issues, followed from the latest-issues
 * repository of the screen that made it, and the date picked on it.
 */
public final class IssueCalendar {
    public final String cid;
    public final LatestIssuesRepository repository;
    public final Pair<Service, String> key;
    // first follows the publication's issues; second asks once for all of them after the first page.
    public final CompositeDisposable first = new CompositeDisposable();
    public final CompositeDisposable second = new CompositeDisposable();
    public final BehaviorSubject<Resource<List<IssueDateInfo>>> stateSubject = BehaviorSubject.create();
    public Date selectedDate;

    public IssueCalendar(String cid, LatestIssuesRepository repository) {
        this.cid = cid;
        this.repository = repository;
        this.key = new Pair<>(PressReaderApp.getInstance().getRouter().getDefaultService(), cid);
        BehaviorSubject<Resource<List<Newspaper>>> issues = repository.getOrCreateSubject(key);
        first.add(issues.map(IssueCalendar::toDates).subscribe(stateSubject::onNext,
                error -> stateSubject.onNext(new Resource.Error<>(String.valueOf(error.getMessage()), true))));
        // take(1) ends this subscription after the first Success, so later states never call
        // loadAllIssuesIfNeeded again.
        second.add(issues.filter(state -> state instanceof Resource.Success).take(1)
                .subscribe(state -> repository.loadAllIssuesIfNeeded(key), SwitchConsumer.LOG_ERROR));
        // Called after both subscriptions exist, so the states this request produces reach both
        // pipelines.
        repository.getIssuesState(key, DiscardFirstPageCallback.INSTANCE);
    }

    private static Resource<List<IssueDateInfo>> toDates(Resource<List<Newspaper>> state) {
        List<Newspaper> newspapers = state.getData();
        List<IssueDateInfo> dates = new ArrayList<>();
        // A state with null data still gets an empty date list, never null.
        if (newspapers != null) {
            for (Newspaper newspaper : newspapers) {
                dates.add(new IssueDateInfo(newspaper));
            }
        }
        return state.map(dates);
    }

    // Dates can be picked once the issue dates are known.
    public final boolean canSelectDate() {
        return stateSubject.getValue() instanceof Resource.Success;
    }

    public final void dispose() {
        first.dispose();
        second.dispose();
    }

    public final void handleError() {
        // Only an Error state is logged; a missing or successful state does nothing.
        Resource<List<IssueDateInfo>> state = stateSubject.getValue();
        if (state instanceof Resource.Error) {
            Timber.tag("IssueCalendar").w("Issue dates of %s not loaded: %s", cid, ((Resource.Error<List<IssueDateInfo>>) state).message);
        }
    }
}
