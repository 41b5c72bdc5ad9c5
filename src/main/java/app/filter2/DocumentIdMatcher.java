/*
 * A one-argument Kotlin function that casts its argument to Document and returns, as a boxed
 * Boolean, whether that document's id equals the stored documentId.
 */
package app.filter2;

import com.evsanor.pressreader.android.publications.model.Document;
import java.util.Objects;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DocumentIdMatcher extends Lambda implements Function1 {
    public final int documentId;

    public DocumentIdMatcher(int documentId) {
        super(1);
        this.documentId = documentId;
    }

    @Override
    public final Object invoke(final Object o) {
        Document document = (Document) o;
        return Objects.equals(document.getId(), this.documentId);
    }
}
