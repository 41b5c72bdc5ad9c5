/*
 * Maps a hub Resource to a Resource carrying a Boolean empty flag via result.map. The flag is true
 * only outside single-title mode, for a Success whose issues, latestIssues and newspapers are all
 * empty; Loading, Error and single-title results give false.
 */
package app.hub;

import app.publication.PublicationData;
import app.connection.Resource;
import androidx.arch.core.util.Function;

public final class HubEmptyMapper<I, O> implements Function {
    public final HubViewModel owner;

    @Override
    public final Object apply(Object value) {
        Resource result = (Resource) value;
        boolean isSingleTitle = owner.isSingleTitle;
        boolean empty = false;
        if (!isSingleTitle && result instanceof Resource.Success) {
            Resource.Success success = (Resource.Success) result;
            if (((PublicationData) success.data).issues.isEmpty() && ((PublicationData) success.data).latestIssues.isEmpty() && ((PublicationData) success.data).newspapers.isEmpty()) {
                empty = true;
            }
        }
        return result.map(empty);
    }

    public HubEmptyMapper(HubViewModel owner) {
        this.owner = owner;
    }
}
