package scrolling;

import com.evsanor.pressreader.android.view.ParallaxScrollView;

/**
 * What a parallax scroll view moves as it scrolls: the article (its header), the scroll view
 * itself and the toolbar tinter; ParallaxScrollView.onScrollChanged does the moving.
 */
public final class ParallaxScrollListener implements ParallaxScrollView.ScrollListener {
    public final Object article;
    public final Object scroll;
    public final Object tinter;

    public ParallaxScrollListener(Object article, Object scroll, Object tinter) {
        this.article = article;
        this.scroll = scroll;
        this.tinter = tinter;
    }
}
