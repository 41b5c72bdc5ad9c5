/*
 * Function that maps a Service to its name; ServiceRepository passes the shared INSTANCE to
 * joinToString to build its servicesKey. Any argument other than a Service fails the cast.
 */
package app.connection;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function1;
import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServiceKeySelector extends Lambda implements Function1 {
    public static final ServiceKeySelector INSTANCE = new ServiceKeySelector();

    public ServiceKeySelector() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Service service = (Service) obj;
        Intrinsics.checkNotNullParameter(service, "it");
        return service.getName();
    }
}
