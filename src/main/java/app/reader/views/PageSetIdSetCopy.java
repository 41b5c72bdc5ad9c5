/*
 * A set of page indexes that starts out holding the given view's page index.
 */
package app.reader.views;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

public final class PageSetIdSetCopy extends HashSet<Integer> {
    public PageSetIdSetCopy(CreatePageSetContextView view) {
        super();
        this.add(view.pageIndex);
    }
}
