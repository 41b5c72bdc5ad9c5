/*
 * Checks FilterAndDispose: items pass a predicate, the first accepted one runs the block once, and
 * the subscription is disposed and removed from its composite.
 */
package app.async;

import static org.junit.Assert.assertEquals;

import app.connection.Holder;
import app.connection.Resource;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;

public class FilterAndDisposeTest {

    @Test
    public void blockRunsOnceOnTheFirstAcceptedResultAndTheSubscriptionIsDisposed() {
        PublishSubject<Resource<String>> results = PublishSubject.create();
        CompositeDisposable disposables = new CompositeDisposable();
        // The holder lets FilterAndDispose reach its own subscription, which only exists after
        // subscribe returns.
        Holder<Disposable> subscription = new Holder<>();
        List<Object> handled = new ArrayList<>();

        subscription.value = results.subscribe(new FilterAndDispose(
                (kotlin.jvm.functions.Function1<Resource<String>, Boolean>) r -> r instanceof Resource.Success,
                (kotlin.jvm.functions.Function1<Resource<String>, Unit>) r -> {
                    handled.add(((Resource.Success<String>) r).data);
                    return Unit.INSTANCE;
                },
                disposables, subscription));
        // Adding to the composite must follow the assignment, because the handler later removes
        // this same disposable from it.
        disposables.add(subscription.value);

        // Loading fails the predicate, so nothing runs and the subscription stays in the
        // composite.
        results.onNext(new Resource.Loading<>());
        assertEquals(1, disposables.size());
        results.onNext(new Resource.Success<>("issue"));
        // Once the first success has disposed the subscription, this second one is never
        // delivered.
        results.onNext(new Resource.Success<>("later"));

        assertEquals(List.of("issue"), handled);
        // A size of zero shows the subscription was removed from the composite as well as
        // disposed.
        assertEquals(0, disposables.size());
    }
}
