/*
 * RxJava mapping function that turns a list of Newspaper objects into HubItem.Newspaper entries,
 * one per input and in the same order.
 */
package app.filter2;

import com.evsanor.pressreader.android.publications.model.HubItem;

import app.catalog.Newspaper;

import java.util.ArrayList;
import java.util.List;

import jp.Intrinsics;

import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

public final class NewspaperToHubItemMapper implements Function {

    /**
     * Passed unchanged as the third HubItem.Newspaper argument for every item this mapper
     * produces.
     */
    public final boolean enabled;

    public NewspaperToHubItemMapper(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object apply(Object obj) {
        List<Newspaper> list = (List) obj;
        Intrinsics.f(list, "newspapers");
        boolean enabled = this.enabled;
        // Capacity is taken from the input's size, so adding never regrows the list; an empty
        // input yields an empty result.
        ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Newspaper newspaper : list) {
            Intrinsics.e(newspaper, "it");
            items.add(new HubItem.Newspaper(newspaper, true, enabled, false, false));
        }
        return items;
    }
}
