package app.di3;

import app.articles.ArticleTextFilter;
import app.runtime.GridSpanCalculator;

/**
 * Mutable holder for the modules that are later passed into a component constructor.
 */
public final class AppComponentBuilder {
    public ContextModule appModule;
    public ProviderPair parentComponent;
    public PageControllerModule pageControllerModule;
    public GridSpanCalculator launchModule;
    public ArticleTextFilter configModule;
}
