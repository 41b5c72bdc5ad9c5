/*
 * Groups a user repository, an API client, a store cache and a content API into one holder of
 * final fields. The constructor only stores the references it is given and checks none of them for
 * null.
 */
package content;

import app.connection.UserRepository;
import data.StoreCache;
import network.ApiClient;

public final class ContentRepository {
    public final UserRepository userRepository;
    public final ApiClient apiClient;
    public final StoreCache storeCache;
    public final ContentApi contentApi;

    public ContentRepository(final UserRepository userRepository, final ApiClient apiClient, final StoreCache storeCache, final ContentApi contentApi) {
        this.userRepository = userRepository;
        this.apiClient = apiClient;
        this.storeCache = storeCache;
        this.contentApi = contentApi;
    }
}
