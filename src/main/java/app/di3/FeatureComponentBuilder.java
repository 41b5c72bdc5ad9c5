/*
 * Mutable holder for the four modules and text filter that FeatureComponent's constructor takes;
 * fields start null and nothing here checks them.
 */
package app.di3;

import app.articles.ArticleTextFilter;
import app.runtime.GridSpanCalculator;

public final class FeatureComponentBuilder {
    public ContextModule contextModule;
    public ProviderPair componentFactory;
    public PageControllerModule pageControllerModule;
    public GridSpanCalculator localeHolder;
    public ArticleTextFilter articleTextFilter;
}
