package article;

import com.evsanor.pressreader.android.databinding.FragmentArticleviewBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the article content's page preview at call time rather than once at construction.
 */
public final class LoadedArticlesGetter extends Lambda implements Function0 {

    @Override
    public final Object invoke() {
        return this.host.articleContent.pagePreview;
    }

    public LoadedArticlesGetter(FragmentArticleviewBinding ownerGetter) {
        super(0);
        this.host = ownerGetter;
    }

    public final FragmentArticleviewBinding host;
}
