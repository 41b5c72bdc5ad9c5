/*
 * Holds a replaceable Parameters callback that receives a raw Map through update.
 */
package targeting;

import java.util.Map;

public final class TargetingController {
    public Parameters parameters;

    public interface Parameters {
        void update(Map map);
    }
}
