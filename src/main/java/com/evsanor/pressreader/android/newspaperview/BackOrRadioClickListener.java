/*
 * Click listener for a navigation panel button. Type 0 posts the Radio action, and any other value
 * clears the view mode selection and posts the TextView action.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.event.ViewControl;

// Referenced classes of package com.evsanor.pressreader.android.newspaperview:
//            NewspaperViewNavigationPanel

public class BackOrRadioClickListener implements View.OnClickListener {

    public BackOrRadioClickListener(NewspaperViewNavigationPanel paramNewspaperViewNavigationPanel, int type) {
        this.type = type;
        extra = paramNewspaperViewNavigationPanel;
    }

    public final int type;
    public final NewspaperViewNavigationPanel extra;

    public void onClick(View paramView) {
        switch (type) {
            case 0:
                extra.postAction(ViewControl.ControlType.Radio);
                return;
            default:
                // The selection changes before the action is posted, the opposite of the PageView
                // branch in BackOrPageViewClickListener.
                extra.setViewModeSelection(false);
                extra.postAction(ViewControl.ControlType.TextView);
                return;
        }
    }

}
