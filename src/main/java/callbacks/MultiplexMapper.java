package callbacks;

import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.drm.MoshiProvider;
import app.feed2.FeedItem;
import io.reactivex.functions.Function;
import jp.FeedItemParser;
import timber.log.Timber;

/**
 * Response mappers of the feeds, selected by kind; kind 9 turns a page of feed JSON into feed
 * items with the given parser.
 */
public final class MultiplexMapper implements Function {
    public final Object target;
    public final int kind;

    public MultiplexMapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        switch (kind) {
            case 3:
                // The book licence renewal's answer (as EffectiveLicenseMapper reads a licence).
                return MoshiProvider.moshi.adapter(BookRenewLicense.class).fromJson(((JsonElement) obj).toString());
            case 9: {
                FeedItemParser parser = (FeedItemParser) target;
                JsonArray array = (JsonArray) obj;
                List<FeedItem> items = new ArrayList<>(array.size());
                for (JsonElement element : array) {
                    // An item that fails to parse is logged and skipped.
                    try {
                        FeedItem item = parser.parse(element.getAsJsonObject(), false);
                        if (item != null) {
                            items.add(item);
                        }
                    } catch (Throwable error) {
                        Timber.e(error);
                    }
                }
                return items;
            }
            default:
                throw new IllegalStateException("No mapper of kind " + kind);
        }
    }
}
