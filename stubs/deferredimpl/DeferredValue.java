// Stands in for the private parts of Crashlytics' AnalyticsDeferredProxy (its breadcrumb source and the breadcrumb handlers waiting for it) that the lambda merged into com.appboy.ui.inappmessage.a_2 reaches.
package deferredimpl;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;

import java.util.ArrayList;
import java.util.List;

public class DeferredValue {
    /** The breadcrumb source; disabled until the analytics connector is available. */
    public volatile BreadcrumbSource delegate = new DisabledBreadcrumbSource();
    /** The handlers registered while the source was still disabled. */
    public final List<BreadcrumbHandler> pendingProviders = new ArrayList<>();
}
