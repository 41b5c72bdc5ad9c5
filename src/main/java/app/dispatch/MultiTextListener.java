/*
 * Applies a finished SAX element's text to a target chosen by kind: a KymAnalyticsConfig read
 * flag, a MirovikInfo name, a list of page rectangles, an article's next-link rectangle, or, for
 * any other kind, a DownloadedIssueItem subtitle.
 */
package app.dispatch;

import android.sax.EndTextElementListener;

import app.article.parser.ArticleXmlParser;

import app.download2.DownloadedIssueItem;

import app.mirovik.MirovikInfo;

import app.issue2.PageRect;

import java.util.List;

public final class MultiTextListener implements EndTextElementListener {
    public final int kind;
    public final Object target;

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0:
                KymAnalyticsConfig result = (KymAnalyticsConfig)this.target;
                // Only "true", in any case, enables read tracking.
                result.readTrackEnable = Boolean.parseBoolean(body);
                break;
            case 1:
                MirovikInfo i = (MirovikInfo)this.target;
                i.mirovikName = body;
                break;
            case 2:
                List<PageRect> rects = (List<PageRect>)List.class.cast(this.target);

                PageRect rect = PageRect.parse(body);
                // When PageRect.parse returns null the text is skipped, leaving the list or the
                // existing next-link rectangle unchanged.
                if (rect !=null)
                    rects.add(rect);
                break;
            case 3:
                ArticleXmlParser axmlp = (ArticleXmlParser)this.target;
                PageRect rect2 = PageRect.parse(body);
                if(rect2!=null)
                    axmlp.article.nextLink.rect = rect2;
                break;
            default:
                DownloadedIssueItem d = (DownloadedIssueItem)this.target;
                d.subtitle = body;
                break;


        }
    }


    public MultiTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
