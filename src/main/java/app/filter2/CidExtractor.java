/*
 * Kotlin one-argument function mapping a Newspaper to its cid string; the shared INSTANCE holds no
 * state, and a non-Newspaper argument throws ClassCastException.
 */
package app.filter2;

import app.catalog.Newspaper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CidExtractor extends Lambda implements Function1 {
    public static final CidExtractor INSTANCE = new CidExtractor();

    @Override
    public final Object invoke(Object obj) {
        Newspaper newspaper = (Newspaper) obj;
        String cid = newspaper.cid;
        return cid;
    }

    public CidExtractor() {
        super(1);
    }
}
