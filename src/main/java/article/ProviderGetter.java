package article;

import com.evsanor.pressreader.android.databinding.FragmentArticleviewBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the article content's tools block at call time rather than once at construction.
 */
public final class ProviderGetter extends Lambda implements Function0 {

    @Override
    public final Object invoke() {
        return this.host.articleContent.talveRexBlock;
    }

    public ProviderGetter(FragmentArticleviewBinding owner) {
        super(0);
        this.host = owner;
    }

    public final FragmentArticleviewBinding host;
}
