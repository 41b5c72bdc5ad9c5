/*
 * Carries one Service, checked non-null at construction and never replaced.
 */
package app.event;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceHolderEvent
{
    public final Service service;
    
    public ServiceHolderEvent(final Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }
}
