package app.connection;

import app.event.ServiceFlag;
import kotlin.jvm.internal.PropertyReference1;

/**
 * Reads the enabled value of {@link ServiceFlag} events for the mapping set up in the
 * {@link ServiceReachability} constructor.
 */
public final class ReachabilityStateGetter extends PropertyReference1 {

    /**
     * Single shared instance; it holds no state.
     */
    public static final ReachabilityStateGetter INSTANCE = new ReachabilityStateGetter();

    @Override
    public final Object get(Object obj) {
        return ((ServiceFlag) obj).enabled;
    }
}
