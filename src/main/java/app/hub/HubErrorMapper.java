/*
 * Maps hub Resources for display. When the model is not in single-title mode, or singleTitleCached
 * is null or true, a Success with at least one non-empty list passes through. In that case an
 * error becomes an Error carrying the connection message, and anything else, including an empty
 * Success, becomes an empty Loading state. With isSingleTitle true and singleTitleCached false,
 * every result passes unchanged.
 */
package app.hub;

import com.evsanor.ledevoirandroid.R;

import app.publication.PublicationData;
import app.connection.Resource;
import util.BundleUtils;
import androidx.arch.core.util.Function;

public final class HubErrorMapper<I, O> implements Function {
    public final HubViewModel owner;

    @Override
    public final Object apply(Object value) {
        Resource result = (Resource) value;
        HubViewModel viewModel = this.owner;
        Boolean singleTitleCached = viewModel.singleTitleCached;
        if (!viewModel.isSingleTitle || singleTitleCached == null || singleTitleCached) {
            if (result instanceof Resource.Success) {
                Resource.Success success = (Resource.Success) result;
                if (!((PublicationData) success.data).issues.isEmpty() || !((PublicationData) success.data).latestIssues.isEmpty() || !((PublicationData) success.data).newspapers.isEmpty()) {
                    return result;
                }
            }
            if (BundleUtils.isError(result)) {
                result = new Resource.Error<>(this.owner.resources.getString(R.string.error_connection), true, null, 12);
            } else {
                result = new Resource.Loading<>(null, 3);
            }
        }
        return result;
    }

    public HubErrorMapper(HubViewModel owner) {
        this.owner = owner;
    }
}
