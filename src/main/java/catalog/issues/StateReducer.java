/*
 * Merges a resource with a boolean busy flag. If the resource is already loading or the flag is
 * true, a fresh loading state is returned. Otherwise the resource passes through unchanged.
 */
package catalog.issues;

import app.connection.Resource;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class StateReducer extends Lambda implements Function2 {
    public static final StateReducer INSTANCE = new StateReducer();

    public StateReducer() {
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Resource resource = (Resource) obj;
        Boolean bool = (Boolean) obj2;
        // A null flag is treated like false, since only Boolean.TRUE triggers loading.
        if ((resource instanceof Resource.Loading) || jp.i_2.a(bool, Boolean.TRUE)) {
            return new Resource.Loading<>(null, 3);
        }
        return resource;
    }
}
