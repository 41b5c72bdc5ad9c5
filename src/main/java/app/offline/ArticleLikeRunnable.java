/*
 * Records an article like or dislike in the offline action queue, then adjusts the article's
 * counters in memory and broadcasts them. The code stores the current vote in pageNumber, the
 * count for vote 1 in sectionNumber and the count for any other vote in positionIndex. It reads
 * the previous vote from a queued ArticleVote if one exists, and otherwise from pageNumber. Then
 * it posts an app.vote.ArticleVote event with the three values.
 */
package app.offline;

import com.evsanor.pressreader.android.core.Service;

import bus.EventBus;
import app.issue2.Article;
import app.seldefen.OfflineActionDbAdapter;
import app.sync.actions.ArticleVote;
import app.sync.actions.OfflineAction;
import jp.Intrinsics;
import io.reactivex.functions.Action;

public final class ArticleLikeRunnable implements Action {
    public final Article article;
    public final int vote;
    public final Service service;

    public ArticleLikeRunnable(Article article, int vote, Service service) {
        this.article = article;
        this.vote = vote;
        this.service = service;
    }

    @Override
    public final void run() {
        Article article = this.article;
        int vote = this.vote;
        Service service = this.service;
        Intrinsics.f(article, "$article");
        String articleId = article.getRootDisplayName();
        Intrinsics.e(articleId, "article.baseLongArticleId");
        ArticleVote articleVote = new ArticleVote(articleId, vote);
        // If a queued ArticleVote is found, it is overwritten under its own actionId instead of
        // being inserted again, so the article keeps one queued vote row.
        OfflineAction existingAction = OfflineActionDbAdapter.findAction(articleVote, service);
        ArticleVote existingVote;
        if (existingAction instanceof ArticleVote) {
            existingVote = (ArticleVote) existingAction;
        } else {
            existingVote = null;
        }
        if (existingVote == null) {
            OfflineActionDbAdapter.insertAction(service, articleVote);
        } else {
            OfflineActionDbAdapter.updateAction(service, articleVote, existingVote.actionId);
        }
        int sectionNumber = article.sectionNumber;
        int positionIndex = article.positionIndex;
        // withdraw the previous vote before counting the new one
        if (existingVote != null) {
            if (existingVote.getVote() != 1) {
                positionIndex--;
            } else {
                sectionNumber--;
            }
        } else {
            // With no queued vote, pageNumber holds the vote already applied. A value of 0 means
            // there was no vote, so nothing is withdrawn.
            int pageNumber = article.pageNumber;
            if (pageNumber != 0) {
                if (pageNumber != 1) {
                    positionIndex--;
                } else {
                    sectionNumber--;
                }
            }
        }
        // Example: pageNumber 1, sectionNumber 5, positionIndex 2, no queued vote and a new vote
        // of -1. The 1 is withdrawn (sectionNumber 4) and -1 is counted (positionIndex 3).
        if (vote == 1) {
            sectionNumber++;
        } else {
            positionIndex++;
        }
        article.setPageInfo(vote, sectionNumber, positionIndex);
        // The counts are read back after setPageInfo, so the event carries the values as they are
        // stored on the article.
        int[] counts = {article.pageNumber, article.sectionNumber, article.positionIndex};
        EventBus eventBus = EventBus.INSTANCE;
        String updatedArticleId = article.getRootDisplayName();
        Intrinsics.e(updatedArticleId, "article.baseLongArticleId");
        eventBus.post(new app.vote.ArticleVote(updatedArticleId, counts));
    }
}
