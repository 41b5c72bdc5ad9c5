// Stands in for datatransport's uploader (Uploader) as the lambdas merged into app classes reach it (obfuscated name kept): its store of client health metrics, which the real class keeps private.
package q5;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

public final class j_2 {
    public ClientHealthMetricsStore i;
}
