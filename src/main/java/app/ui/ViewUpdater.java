package app.ui;

import com.evsanor.pressreader.android.view.PagesView;

import app.pages.PageSource;

/**
 * Updates a view with a loaded value on the view's own thread; kind picks the view and the value.
 */
public final class ViewUpdater implements Runnable {
    public final Object view;
    public final Object value;
    public final int kind;

    public ViewUpdater(Object view, Object value, int kind) {
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                // The page thumbnails, laid out in its reading direction.
                PagesView pagesView = (PagesView) view;
                PageSource.Result result = (PageSource.Result) value;
                pagesView.setReversed(result.isRightToLeft);
                pagesView.setAdapter(pagesView.new ImagePagesAdapter(result.urls));
                return;
            }
            default:
                throw new IllegalStateException("no view update of kind " + kind);
        }
    }
}
