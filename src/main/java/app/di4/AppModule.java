/*
 * Holds four mutable fields whose types match the AppComponentImpl constructor's parameters.
 */
package app.di4;

import app.di3.ContextModule;
import app.di3.ProviderPair;
import app.articles.ArticleTextFilter;

public final class AppModule {

    public ArticleTextFilter appContext;

    public ProviderPair networkModule;

    public ContextModule moduleSettings;

    public ServiceDependencies sessionProvider;
}
