package homefeed;

import app.connection.NetworkUtils;
import app.feed2.AdBlockItem;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import app.feed2.OnboardingItem;
import app.feed2.SectionHeaderItem;
import app.feed2.SectionTitleItem;
import jp.FeedItemParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;
import timber.log.Timber;

/**
 * Turns a page of home-feed JSON into FeedItems and inserts section titles and headers where the
 * section changes. The boundaries are tracked in HomeFeed's latestSection, oldestSection and
 * firstSection, so results depend on earlier pages until reset. Mode 1 walks the page in order and
 * appends to the output. Any other mode walks the page backwards and inserts each result at the
 * front, so feed items still come out in page order. An item that fails to parse is logged with
 * the "HomeFeed" tag and skipped.
 */
public final class HomeFeedItemMapper implements Function<JsonArray, List<FeedItem>> {
    public final HomeFeed feed;

    public final int mode;

    public final FeedItemParser itemFactory;

    public HomeFeedItemMapper(HomeFeed provider, int mode, FeedItemParser itemFactory) {
        this.feed = provider;
        this.mode = mode;
        this.itemFactory = itemFactory;
    }

    @Override
    public final List<FeedItem> apply(JsonArray items) {
        List<JsonElement> jsonElements = new ArrayList<>(items.size());

        // mode 1 appends newer items, any other mode prepends older ones
        for (JsonElement e : items) {
            if (mode == 1) {
                jsonElements.add(e);
            } else {
                jsonElements.add(0, e);
            }
        }
        // Trace for mode -1: items [x,y,z] are walked as z, y, x, and front insertion gives [z],
        // then [y,z], then [x,y,z].
        List<FeedItem> homeItems = new ArrayList<>(items.size());

        for (JsonElement item : jsonElements) {
            try {
                JsonObject obj = item.getAsJsonObject();
                JsonElement sectionElement = obj.get("section");
                FeedItem feedItem = itemFactory.parse(obj, false);
                // Ads are dropped while offline before any section tracking, so a dropped ad
                // leaves the section state unchanged.
                if (feedItem instanceof AdBlockItem && !NetworkUtils.isConnected()) {
                    continue;
                }
                HomeFeedSection section = null;
                if (sectionElement != null && !sectionElement.isJsonNull()) {
                    HomeFeedSection newSection = new HomeFeedSection(sectionElement.getAsJsonObject());
                    if (feedItem instanceof ArticleItem) {
                        ((ArticleItem) feedItem).article.setHomeFeedSection(newSection);
                    }
                    if (mode == 1) {
                        // A section differs from latestSection when it starts, or after an item
                        // without a section has cleared latestSection; firstSection is kept from
                        // the first such start until reset.
                        if (!newSection.equals(feed.latestSection)) {
                            if (feed.firstSection == null) {
                                feed.firstSection = newSection;
                            }

                            HomeFeedSection oldSection = feed.latestSection;
                            // When a section of type 7, 6, 4 or 0 ends, a header for it is
                            // appended before the new section's title and item.
                            if (oldSection != null && (oldSection.type == 7 ||
                                    oldSection.type == 6 ||
                                    oldSection.type == 4 || oldSection.type == 0)) {
                                homeItems.add(new SectionHeaderItem(oldSection));
                            }
                            section = newSection;
                        }
                        // Updated on every sectioned item, even when unchanged, so the next
                        // comparison is against the most recent item.
                        feed.latestSection = newSection;
                        // The first sectioned item in mode 1 also seeds oldestSection, giving
                        // backward paging a starting boundary.
                        if (feed.oldestSection == null) {
                            feed.oldestSection = newSection;
                        }
                    } else {
                        // Walking backwards, a change means the items already placed at the front
                        // belong to the previous oldestSection, so that section's title goes in
                        // front of them.
                        if (!newSection.equals(feed.oldestSection)) {
                            HomeFeedSection oldSection = feed.oldestSection;
                            if (oldSection != null) {
                                section = oldSection;
                            }
                            feed.oldestSection = newSection;
                        }
                    }
                } else {
                    if (mode == 1) {
                        if (feedItem instanceof OnboardingItem) {
                            homeItems.add(new SectionHeaderItem(feed.latestSection));
                        }
                        // Clearing the tracked section makes the next sectioned item count as a
                        // new section, so its title appears again.
                        feed.latestSection = null;
                    } else {
                        feed.oldestSection = null;
                    }
                }
                if (mode == 1) {
                    if (section != null && section.hasTitle()) {
                        homeItems.add(new SectionTitleItem(section));
                    }
                    homeItems.add(feedItem);
                } else {
                    if (section != null && section.hasTitle()) {
                        // firstSection's title is not inserted here because firstSection is set
                        // only in mode 1, on the item that received that title.
                        if (!section.equals(feed.firstSection)) {
                            homeItems.add(0, new SectionTitleItem(section));
                        }
                        // By this point oldestSection already holds the new section, so this
                        // header closes the newer section and is placed before the title of the
                        // section that follows it.
                        HomeFeedSection oldSection = feed.oldestSection;
                        if (oldSection != null && (oldSection.type == 7 ||
                                oldSection.type == 6 ||
                                oldSection.type == 4 || oldSection.type == 0)) {
                            homeItems.add(0, new SectionHeaderItem(oldSection));
                        }
                    }
                    homeItems.add(0, feedItem);
                }
            } catch (Throwable t) {
                Timber.Forest logger = Timber.Forest;
                logger.tag("HomeFeed");
                logger.w(t);
            }
        }
        return homeItems;
    }
}
