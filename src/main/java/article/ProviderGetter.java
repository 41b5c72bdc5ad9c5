package article;

import app.viewholder.LinearLayoutViewHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the host content view's feed provider at call time rather than once at construction.
 */
public final class ProviderGetter extends Lambda implements Function0 {

    @Override
    public final Object invoke() {
        return this.host.contentView.feedProvider;
    }

    public ProviderGetter(LinearLayoutViewHolder owner) {
        super(0);
        this.host = owner;
    }

    public final LinearLayoutViewHolder host;
}
