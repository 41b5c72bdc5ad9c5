package app.flow.ui;

import android.view.View;

import app.di3.PressReaderApp;
import app.reading.dialogs.TextOptionsSheet;

import com.evsanor.pressreader.android.flow.base.FlowFragment;

/**
 * Routes a click by the type fixed at construction: 0 (the font button) shows the text options
 * sheet, any other value (the search button) opens search on the fragment's router.
 */
public final class FlowFragmentClickListener implements View.OnClickListener {

    public final int type;
    public final FlowFragment fragment;

    public FlowFragmentClickListener(FlowFragment fragment, int capturedClickType) {
        this.type = capturedClickType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                new TextOptionsSheet(fragment.requireContext()).show();
                break;
            default:
                // Every non-zero type lands here, so a new type value needs its own case or it
                // will open search.
                PressReaderApp.getInstance().getNavigator().openSearch(fragment.getRouterFragment());
                break;
        }
    }
}
