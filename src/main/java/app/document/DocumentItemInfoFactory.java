/*
 * Kotlin Function0 that the lazy info field of DocumentItem calls once to build the DocumentInfo
 * wrapping that item.
 */
package app.document;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DocumentItemInfoFactory extends Lambda implements Function0 {
    public final DocumentItem documentItem;

    public DocumentItemInfoFactory(DocumentItem documentItem) {
        super(0);
        this.documentItem = documentItem;
    }


    @Override
    public Object invoke() {
        return new DocumentInfo(documentItem);
    }
}
