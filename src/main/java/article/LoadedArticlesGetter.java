package article;

import app.viewholder.LinearLayoutViewHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the host content view's updated article list at call time, so later list changes are seen.
 */
public final class LoadedArticlesGetter extends Lambda implements Function0 {

    @Override
    public final Object invoke() {
        return this.host.contentView.updatedArticles;
    }

    public LoadedArticlesGetter(LinearLayoutViewHolder ownerGetter) {
        super(0);
        this.host = ownerGetter;
    }

    public final LinearLayoutViewHolder host;
}
