/*
 * Holds an ArticleDetailsView and declares both ArticleText.Callback and OrderHelper.OrderMarker,
 * adding no method bodies of its own.
 */
package app.talverex;

import app.connection.OrderHelper;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ArticleText;

public final class ArticleDetailsBridge
        implements ArticleText.Callback, OrderHelper.OrderMarker {
    public final ArticleDetailsView view;

    public ArticleDetailsBridge(ArticleDetailsView view) {
        this.view = view;
    }
}
