package reading;

import article.ArticleFragment;

/**
 * The reading screens' component: fills the injected fields of the article screen. The app
 * initializer registers the one instance.
 */
public interface ReadingComponent {

    void inject(ArticleFragment fragment);

    static ReadingComponent get() {
        return Companion.instance;
    }

    final class Companion {
        public static ReadingComponent instance;
    }
}
