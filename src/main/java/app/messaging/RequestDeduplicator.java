/*
 * Holds a map from string keys to pending Play services Tasks.
 */
package app.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class RequestDeduplicator {
    public final Map<String, Task<?>> pendingRequests = new HashMap<>();
}
