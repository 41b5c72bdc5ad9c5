/*
 * Supplies the fragment's articleDetailsView as it is at each invoke, so callers see the view that
 * page changes assigned most recently.
 */
package article;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class OwnerDetailsGetter extends Lambda implements Function0 {

    @Override
    public final Object invoke() {
        return this.owner.articleDetailsView;
    }

    public OwnerDetailsGetter(ArticleFragment provider) {
        super(0);
        this.owner = provider;
    }

    public final ArticleFragment owner;
}
