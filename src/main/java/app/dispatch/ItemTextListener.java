/*
 * Writes a finished SAX element's text into a target picked by kind: analytics config, sponsor
 * info, article-list emission, article rectangles, issue display names or a deduplicated string
 * list. The target must have the type its kind expects, or the cast throws ClassCastException;
 * unknown kinds do nothing.
 */
package app.dispatch;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.article.parser.ArticleXmlParser;

import app.filter.ArticleListData;
import app.articlelist.ArticleListParser;

import app.download2.DownloadedIssueItem;
import app.download2.Issue;

import app.mirovik.MirovikInfo;

import app.issue2.PageRect;

import java.io.InvalidObjectException;
import java.util.List;
import io.reactivex.ObservableEmitter;
import timber.log.Timber;

public final class ItemTextListener implements EndTextElementListener {
    public final int kind;
    public final Object target;

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0:
                KymAnalyticsConfig result = (KymAnalyticsConfig)this.target;
                result.trackingUrl = body;
                break;
            case 1:
                MirovikInfo info = (MirovikInfo)this.target;
                info.broughtToYouBy = body;
                break;
            case 2:
                ObservableEmitter emitter = (ObservableEmitter)this.target;
                try {
                    // Parses the whole body as an article list and pushes it to the subscriber; an
                    // InvalidObjectException is only logged, so nothing is emitted and the stream
                    // is neither errored nor completed here.
                    ArticleListData data = ArticleListData.from(ArticleListParser.parse(body));
                    emitter.onNext(data);
                } catch (InvalidObjectException e) {
                    Timber.Forest.d(e);
                }
                break;
            case 3:
                ArticleXmlParser xmlParser = (ArticleXmlParser)this.target;
                PageRect rect = PageRect.parse(body);
                // A null result from PageRect.parse is dropped.
                if(rect!=null)
                    xmlParser.article.rects.add(rect);
                break;
            case 4:
                Issue i = (DownloadedIssueItem)this.target;
                // Strips every whitespace character, so " Issue 7 " becomes "Issue7".
                i.displayName = body.replaceAll("\\s", "");
                break;
            case 5:
                List<String> items = (List<String>)List.class.cast(this.target);
                // Skips empty text and values already present, so the list holds no duplicates;
                // contains is a linear scan.
                if (!TextUtils.isEmpty(body) && !items.contains(body)) {
                    items.add(body);
                }
                break;
            default:
                break;
        }

    }


    public ItemTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
