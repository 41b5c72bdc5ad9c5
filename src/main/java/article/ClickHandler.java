/*
 * Click listener whose kind picks the action on the fragment: 0 finishes it, and any other value
 * shows only its toolbar.
 */
package article;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                owner.finish();
                break;
            default:
                owner.showToolbarOnly();
                break;
        }
    }

    public final int kind;
    public final ArticleFragment owner;

    public ClickHandler(ArticleFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

}
