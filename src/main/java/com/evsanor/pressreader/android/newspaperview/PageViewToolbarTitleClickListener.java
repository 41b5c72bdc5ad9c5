/*
 * Click listener for a page toolbar button. Type 0 posts PageSlider with the clicked view, and any
 * other value posts the Title action.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.event.ViewControl;

// Referenced classes of package com.evsanor.pressreader.android.newspaperview:
//            PageViewToolbar

public class PageViewToolbarTitleClickListener
    implements View.OnClickListener {

    public PageViewToolbarTitleClickListener(PageViewToolbar paramPageViewToolbar, int type) {
        this.type = type;
        action = paramPageViewToolbar;
    }

    public final int type;
    public final PageViewToolbar action;

    public void onClick(View paramView) {
        switch (type) {
            case 0:
                action.postToolAction(ViewControl.ControlType.PageSlider, paramView);
                return;
            default:
                // Title passes null, so the handler receives no view for this action.
                action.postToolAction(ViewControl.ControlType.Title, null);
                return;
        }
    }
}
