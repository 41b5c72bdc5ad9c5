package app.license;

import com.evsanor.pressreader.android.core.catalog.books.model.BookAccessStatus;
import com.google.gson.JsonElement;

import app.drm.MoshiProvider;
import io.reactivex.functions.Function;

/**
 * Function whose kind picks the mapping. Kind 5: a book's effective-licence response, read as its
 * BookAccessStatus (the state DefaultBooksRepository.getBookInfo turns into a PurchaseState).
 */
public final class EffectiveLicenseMapper implements Function<Object, Object> {
    public final Object target;
    public final int kind;

    public EffectiveLicenseMapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) throws Exception {
        switch (kind) {
            case 5:
                return MoshiProvider.moshi.adapter(BookAccessStatus.class).fromJson(((JsonElement) value).toString());
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
