/*
 * Click listener for a page toolbar button. Type 0 posts the PageMode tool action with no view,
 * and any other value posts Bookmarks.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import com.evsanor.ledevoirandroid.R;

import app.event.ViewControl;

// Referenced classes of package com.evsanor.pressreader.android.newspaperview:
//            PageViewToolbar

public class PageViewToolbarBookmarkClickListener
    implements View.OnClickListener {

    public PageViewToolbarBookmarkClickListener(PageViewToolbar paramPageViewToolbar, int type) {
        this.type = type;
        action = paramPageViewToolbar;
    }

    /**
     * Only 0 is tested; every other value takes the Bookmarks branch.
     */
    public final int type;
    public final PageViewToolbar action;

    public void onClick(View paramView) {
        switch (type) {
            case 0:
                action.postToolAction(ViewControl.ControlType.PageMode, null);
                return;
            default:
                // Passes the toolbar's tools_bookmark view rather than the clicked one, so the
                // action gets that view whichever control triggered it.
                action.postToolAction(ViewControl.ControlType.Bookmarks, action.findViewById(R.id.tools_bookmark));
                return;
        }
    }
}
