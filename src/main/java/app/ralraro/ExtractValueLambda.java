package app.ralraro;

import app.articles.ArticleHeaderItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ExtractValueLambda extends Lambda implements Function1 {
    public static final ExtractValueLambda INSTANCE = new ExtractValueLambda();

    public ExtractValueLambda() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        // Returns the header item's item field; any argument that is not an ArticleHeaderItem
        // fails the cast.
        return ((ArticleHeaderItem) o).item;
    }
}
