package app.filter2;

import app.mapping.ServiceMapping;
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
                ServiceMapping mapping = new ServiceMapping(fragment, service);
                // The mapping work is wrapped and handed to Schedulers.io() instead of
                // running on the caller's thread.
                return io.reactivex.Observable.create(mapping).subscribeOn(Schedulers.io());
        }
    }

    public ServiceMapper(PublicationsHubViewModel homeFragment, int i) {
        this.kind = i;
        this.owner = homeFragment;
    }
}
