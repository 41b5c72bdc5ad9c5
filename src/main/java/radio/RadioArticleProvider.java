package radio;

import java.util.ArrayList;

import io.reactivex.SingleEmitter;

/**
 * Radio articles of a feed, starting at the article with startArticleId; the emitter signals
 * when they have loaded.
 */
public class RadioArticleProvider {
    public String startArticleId;
    public int startIndex;
    public final ArrayList articles = new ArrayList();
    public SingleEmitter emitter;
}
