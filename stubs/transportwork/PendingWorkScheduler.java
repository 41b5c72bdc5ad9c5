// Stands in for the private parts of datatransport's WorkInitializer (its event store and work scheduler) that the lambda merged into com.appboy.ui.inappmessage.a_2 reaches.
package transportwork;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public final class PendingWorkScheduler {
    /** The store whose active transport contexts get their upload scheduled. */
    public EventStore store;
    public WorkScheduler workScheduler;
}
