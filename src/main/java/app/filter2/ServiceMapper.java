/*
 * Rx mapping function whose result depends on the kind set at construction. Kind 0 returns the
 * books repository's signed-in observable converted to a Flowable. Every other kind casts its
 * input to Service, so other input throws ClassCastException, and then returns an empty
 * Observable.
 */
package app.filter2;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Kind 0 ignores its input and answers whether books are available; any other kind expects a Service.
 */
public final class ServiceMapper implements Function {
    public final int kind;
    public final PublicationsHubViewModel owner;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
       		case 0:
       			PublicationsHubViewModel owner = this.owner;
                return owner.booksRepository.observeSignedIn().toFlowable();
            default:
                PublicationsHubViewModel fragment = this.owner;
                Service service = (Service) obj;
                // An empty Observable completes at once without emitting, so downstream sees no
                // items for this kind.
                return io.reactivex.Observable.empty();
        }
    }

    public ServiceMapper(PublicationsHubViewModel homeFragment, int i) {
        this.kind = i;
        this.owner = homeFragment;
    }
}
