/*
 * Forwards pager page selections to the fragment's view model as position updates, which
 * ArticleViewModel.handleAction is written to process.
 */
package article;

import androidx.viewpager2.widget.ViewPager2;

public final class ArticlePageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public ArticlePageChangeCallback(ArticleFragment owner) {
        this.owner = owner;
    }

    public final ArticleFragment owner;

    @Override
    public final void onPageSelected(int position) {
        // Reselecting the page already at currentPosition sends nothing, so no duplicate position
        // update is produced.
        if (position == this.owner.getViewModel().currentPosition) {
            return;
        } else {
            this.owner.getViewModel().setAction(new ReaderPositionEvent.OnPositionUpdate(position));
        }

    }
}
