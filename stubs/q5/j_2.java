// Stands in for datatransport's uploader (Uploader) as the lambdas merged into app classes reach it (obfuscated name kept): its stores of client health metrics and of events, which the real class keeps private.
package q5;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public final class j_2 {
    public ClientHealthMetricsStore i;
    /** Its store of events waiting to be sent. */
    public EventStore eventStore;
}
