/*
 * The offline branch finds the item's service through the router, reads its queued offline actions
 * of one type from the database, tallies them per article id and writes each tally into the
 * matching article of item.articles. The other branch turns the given pages into an array of page
 * indexes and hands it to the item's loadArticleRegions.
 */
package app.download2;

import android.database.Cursor;

import com.evsanor.pressreader.android.core.Service;

import app.sync.actions.OfflineAction;
import app.sync.actions.PostComment;
import app.di3.PressReaderApp;
import io.reactivex.functions.Action;
import app.issue2.Article;
import app.issue2.IssuePage;
import app.seldefen.OfflineActionDbAdapter;
import app.newspapers.query.DatabaseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In offline mode sets article comment counts from queued offline actions; otherwise stores the
 * comment and vote counts of the given pages' articles.
 */
public final class LibraryIssueSync implements Action {
    public final Issue item;
    public final boolean offlineOnly;
    public final List<IssuePage> issues;

    @Override
    public void run() {
        if (offlineOnly) {
            Service service = PressReaderApp.getInstance().getRouter().getService(item.serviceName);
            // A missing or disabled service makes the offline branch do nothing.
            if (service != null && service.enabled) {
                // The same action type is the query filter and the type passed to createAction,
                // which is why every action below is cast to PostComment.
                Cursor cursor = DatabaseQuery.rawQuery(String.format("select * from %s where %s=? and %s=?", "offline_actions",
                        "service_id", "action_type"), new String[]{String.valueOf(service.serviceId), String.valueOf(4)});
                ArrayList<OfflineAction> actions = new ArrayList<>();
                // A null cursor leaves the action list empty, so no comment count changes.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        actions.add(OfflineActionDbAdapter.createAction(4, cursor));
                    }
                    cursor.close();
                }
                // Count the pending offline actions per article.
                HashMap<String, Integer> counts = new HashMap<>();
                for (OfflineAction action : actions) {
                    PostComment comment = (PostComment) action;
                    // Example: three queued comments on article a and one on article b give a→3
                    // and b→1.
                    if (counts.containsKey(comment.getArticleId())) {
                        counts.put(comment.getArticleId(), counts.get(comment.getArticleId()) + 1);
                        continue;
                    }
                    counts.put(comment.getArticleId(), 1);
                }
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    // item.articles must already be loaded; ids not found are skipped, and
                    // articles without queued actions keep their current count.
                    Article article = item.articles.findArticle(entry.getKey());
                    if (article != null) {
                        article.commentCount = entry.getValue();
                    }
                }
            }
        } else {
            // Page indexes are copied in list order; an empty list passes an empty array.
            ArrayList<Integer> numbers = new ArrayList<>();
            for (IssuePage page : issues) {
                numbers.add(Integer.valueOf(page.pageIndex));
            }
            int[] pageNumbers = new int[numbers.size()];
            for (int i = 0; i < numbers.size(); i++) {
                pageNumbers[i] = numbers.get(i);
            }
            item.loadArticleRegions(pageNumbers);
        }
    }

    public LibraryIssueSync(final Issue item, final boolean offlineOnly, final List<IssuePage> issues) {
        this.item = item;
        this.offlineOnly = offlineOnly;
        this.issues = issues;
    }
}
