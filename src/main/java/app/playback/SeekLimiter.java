/*
 * Wraps a seek callback so that a requested position never passes 15000 ms for an article whose
 * source article is not full text. Other positions, and every position for full-text or missing
 * articles, pass through unchanged. For example, 40000 on a preview-only article becomes 15000,
 * while 9000 stays 9000.
 */
package app.playback;

import app.state2.Article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SeekLimiter extends Lambda implements Function1 {
    public final Function1<Long, Unit> callback;
    public final AudioPlayer player;

    public SeekLimiter(AudioPlayer audioPlayer, Function1<? super Long, Unit> function1) {
        super(1);
        this.player = audioPlayer;
        this.callback = (Function1<Long, Unit>) function1;
    }

    @Override
    public final Object invoke(Object obj) {
        long longValue = ((Number) obj).longValue();
        Article article = this.player.article;
        boolean limited = false;
        if (article != null) {
            app.issue2.Article sourceArticle = article.sourceArticle;
            if (sourceArticle != null && !sourceArticle.isFullText()) {
                limited = true;
            }
        }
        if (limited && longValue > 15000) {
            this.callback.invoke(15000L);
        } else {
            this.callback.invoke(longValue);
        }
        return Unit.INSTANCE;
    }
}
