/*
 * Pairs a PublicationsHubFragment with a Map of values as an ArticleImageGalleryFragment; both
 * references are stored exactly as passed, with no null checks.
 */
package app.io;

import java.util.Map;

import gallery.ArticleImageGalleryFragment;
import app.publications.ui.PublicationsHubFragment;

public final class AttributeWrapper implements ArticleImageGalleryFragment {
    public final Map values;
    public final PublicationsHubFragment client;

    public AttributeWrapper(PublicationsHubFragment client, Map values) {
        super();
        this.client = client;
        this.values = values;
    }
}
