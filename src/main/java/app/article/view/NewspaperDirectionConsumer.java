/*
 * Success handler for the page-set fetch in OwnerViewHolder.bind, used when the catalog has no
 * newspaper for the bookmark. It reads Newspaper.IsRightToLeft from the JSON result and binds the
 * owner row with that flag.
 */
package app.article.view;

import com.google.gson.JsonElement;

import app.discussion.Bookmark;
import app.reading.article.ImagePicker;
import articles.events.HomeFeedListener;
import io.reactivex.functions.Consumer;

public final class NewspaperDirectionConsumer implements Consumer<JsonElement> {
    public final OwnerViewHolder owner;
    public final Bookmark newspaper;
    public final HomeFeedListener pageListener;
    public final ImagePicker sectionConfig;

    @Override
    public void accept(final JsonElement result) {
        // Gson's get returns null for a missing key, so a response without Newspaper or
        // IsRightToLeft makes the next call in this chain throw.
        owner.bindOwner(newspaper, result.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean(),
                pageListener, sectionConfig);
    }

    public NewspaperDirectionConsumer(OwnerViewHolder owner, Bookmark newspaper, HomeFeedListener pageListener, ImagePicker sectionConfig) {
        this.owner = owner;
        this.newspaper = newspaper;
        this.pageListener = pageListener;
        this.sectionConfig = sectionConfig;
    }
}
