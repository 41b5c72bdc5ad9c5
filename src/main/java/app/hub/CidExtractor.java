/*
 * Converts one HubItem.Newspaper into the cid of the newspaper it wraps; HubDataHandler passes the
 * shared INSTANCE to joinToString to build a comma-separated cid list.
 */
package app.hub;

import com.evsanor.pressreader.android.publications.model.HubItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CidExtractor extends Lambda implements Function1 {
    public static final CidExtractor INSTANCE = new CidExtractor();

    @Override
    public final Object invoke(Object value) {
        HubItem.Newspaper newspaper = (HubItem.Newspaper) value;
        String cid = newspaper.getNewspaper().cid;
        return cid;
    }

    public CidExtractor() {
        super(1);
    }
}
