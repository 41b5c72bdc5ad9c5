/*
 * Callback for CreatePageSetContextView that declares no methods of its own and only holds its
 * popup.
 */
package app.talverex;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

public final class PageSetContextCallback implements CreatePageSetContextView.Callback {
    public final ArticleMenuPopup popup;

    public PageSetContextCallback(ArticleMenuPopup articleMenuPopup) {
        this.popup = articleMenuPopup;
    }
}
