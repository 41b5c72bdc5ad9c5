/*
 * Click listener whose action code chooses between dismissing the host, for code 0, and starting
 * download type 0 for any other code.
 */
package app.catalog.ui2;

import android.view.View;

public final class ToggleClickHandler implements View.OnClickListener{
    public final int action;
    public final OrderTipsHost fragment;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                OrderTipsHost host = this.fragment;
                host.dismiss();
                break;
            default:
                // Every nonzero action, including negative ones, reaches this branch.
                this.fragment.startDownload(0);
        }

    }

    public ToggleClickHandler(OrderTipsHost fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

}
