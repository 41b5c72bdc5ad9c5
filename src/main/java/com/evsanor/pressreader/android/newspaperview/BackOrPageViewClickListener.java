/*
 * Click listener for a navigation panel button. Type 0 performs back on the activity found from
 * the panel's context, and any other value switches the panel to page view.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.event.ViewControl;
import app.navigation.Navigator;

// Referenced classes of package com.evsanor.pressreader.android.newspaperview:
//            NewspaperViewNavigationPanel

public class BackOrPageViewClickListener
    implements View.OnClickListener {

    public BackOrPageViewClickListener(NewspaperViewNavigationPanel paramNewspaperViewNavigationPanel, int type) {
        this.type = type;
        extra = paramNewspaperViewNavigationPanel;
    }

    /**
     * Only 0 is special; any other value selects page view.
     */
    public final int type;
    public final NewspaperViewNavigationPanel extra;

    public void onClick(View paramView) {
        switch (type) {
            case 0:
                Navigator.getActivity(extra.getContext()).onBackPressed();
                return;
            default:
                // Passing true here pairs with false in BackOrRadioClickListener's text-view
                // branch, so the two listeners flip the same selection.
                extra.setViewModeSelection(true);
                extra.postAction(ViewControl.ControlType.PageView);
                return;
        }
    }
}
