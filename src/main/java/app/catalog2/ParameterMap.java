/*
 * A HashMap seeded with two string entries. Its lookup and removal methods accept only String or
 * null arguments and treat anything else as absent, without touching the map.
 */
package app.catalog2;

import java.util.HashMap;

public final class ParameterMap
extends HashMap {
    public ParameterMap() {
        put("socialInfoArticles", "");
        put("comment", "LatestByAll");
    }

    public final boolean containsKey(Object key) {
        // A non-String key, such as an Integer, answers false rather than reaching the HashMap
        // lookup.
        return key == null || key instanceof String ? super.containsKey((String)key) : false;
    }

    public final boolean containsValue(Object object) {
        return object == null || object instanceof String ? super.containsValue((String)object) : false;
    }

    public final Object get(Object object) {
        return object == null || object instanceof String ? (String)super.get((String)object) : null;
    }

    @Override
    public final Object getOrDefault(Object object, Object object2) {
        if (object == null || object instanceof String) {
            // The default is cast to String too, so a default that is neither null nor a String
            // throws ClassCastException when the key is a String.
            return (String)super.getOrDefault((String)object, (String)object2);
        }
        return object2;
    }

    public final Object remove(Object object) {
        return object == null || object instanceof String ? (String)super.remove((String)object) : null;
    }

    public final boolean remove(Object object, Object object2) {
        if (object == null || object instanceof String) {
            if (object2 == null || object2 instanceof String) {
                return super.remove((String)object, (String)object2);
            }
            return false;
        }
        return false;
    }
}
