/*
 * An RxJava mapper chosen by kind. Kind 3 turns a Gson JsonElement back into JSON text and parses
 * it into a BookRenewLicense with the shared Moshi adapter.
 */
package app.callbacks;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense;

import app.drm.MoshiProvider;
import io.reactivex.functions.Function;

/**
 * Response mappers of the books API, selected by kind; kind 3 reads a license renewal.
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
                // Malformed JSON throws from apply, and the Rx map operator passes that on as the
                // stream's error.
                return MoshiProvider.moshi.adapter(BookRenewLicense.class).fromJson(((JsonElement) obj).toString());
            // Any other kind throws, so this mapper must be built with kind 3.
            default:
                throw new IllegalStateException("No mapper of kind " + kind);
        }
    }
}
