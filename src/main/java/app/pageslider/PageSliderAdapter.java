/*
 * Base RecyclerView adapter for the strip of page spreads. Each row is a PageSliderItem holding a
 * left and right page, taken from the controller's pendingItems. The constructor measures every
 * page's width once and sums the row widths into totalSize. Binding shows or hides section
 * markers, dividers and labels by comparing each page with the controller's current page and its
 * neighbours. Subclasses supply what happens when a page is selected.
 */
package app.pageslider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.appboy.ui.inappmessage.d_2;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.imageloader.PageBitmapLoader;
import app.issue2.IssuePage;
import app.article.events.BaseRecyclerAdapter;

public abstract class PageSliderAdapter extends BaseRecyclerAdapter {

    public final Context context;
    public final PageSliderController slider;
    public final d_2 clickListener = new d_2(this, 19);

    public PageSliderAdapter(Context ctx, PageSliderController slider) {
        this.context = ctx;
        this.slider = slider;
        int idx = 0;
        // Widths come from decoded image bounds at the default height; an absent page counts as
        // width 0.
        for (PageSliderItem item : this.slider.pendingItems){
            if (item.leftPage != null) {
                item.leftWidth = pageWidth(item.leftPage);
            } else {
                item.leftWidth = 0;
            }
            if (item.rightPage != null) {
                item.rightWidth = pageWidth(item.rightPage);
            } else {
                item.rightWidth = 0;
            }
            // Only the first and last rows get half the padding as an extra gap; with padding 16
            // that is 8. A single-row list gets it once, since index 0 is also the last index.
            if (idx == 0 || idx == (this.slider.pendingItems.size() - 1)) {
                // set gap for first and last items
                item.gap = (int)((float)PageSliderItem.padding / 2.0f);
            } else {
                item.gap = 0;
            }
            ++idx;
        }

        // totalSize's initializer runs before this constructor body even though the field is
        // declared below, so the sum starts from 0; for example, row 0 with widths 200 and 200,
        // padding 16 and gap 8 adds 424.
        for (PageSliderItem w : this.slider.pendingItems) {
            totalSize += w.totalWidth();
        }
        // Item ids are the positions themselves, as getItemId returns.
        setHasStableIds(true);
    }

    public int pageWidth(IssuePage page) {
        int h = PageSliderPageView.defaultImageHeight;
        // Only the outWidth of the decoded bounds is used, measured at the page view's default
        // image height.
        return PageBitmapLoader.decodeBounds(page.issue.getLocalIssue(), page.pageIndex, h).outWidth;
    }

    public int totalSize = 0;


    public final PageSliderItem itemAt(int idx) {
        return slider.pendingItems.get(idx);
    }

    public final int indexOf(IssuePage page) {
        // Returns the index of the first row holding the page on either side, or -1 for null or an
        // absent page.
        if (page == null) return -1;
        int idx = 0;
        for(PageSliderItem psi : slider.pendingItems) {
            if (page.equals(psi.leftPage) ||
                    page.equals(psi.rightPage)) return idx;
            ++idx;
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        return slider.pendingItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageSliderPageHolder pageHolder = (PageSliderPageHolder)holder;
        PageSliderController slider = this.slider;
        PageSliderItem item = slider.pendingItems.get(position);
        // The current page drives every visibility choice below and may be null, in which case
        // both section markers stay hidden.
        IssuePage currentPage = slider.getCurrentPage();
        pageHolder.item = item;
        // Holders are recycled, so alpha and the shared label text are reset before each bind.
        pageHolder.leftText.setAlpha(1);
        pageHolder.rightText.setAlpha(1);
        pageHolder.doubleText.setAlpha(1);
        pageHolder.doubleText.setText("");
        pageHolder.leftPage.bind(slider, pageHolder.item.leftPage, currentPage);
        pageHolder.rightPage.bind(slider, pageHolder.item.rightPage, currentPage);

        // The section handler of the current page; a page counts as in the same section only if it
        // matches this handler as well as the section name.
        PageSliderSection psc = slider.findHandler(currentPage);
        // The left marker shows when the left page and the page after it both belong to the
        // current page's section, so the section continues past this page; its divider is then
        // hidden, and shown otherwise.
        if (item.leftPage != null && currentPage != null &&
                item.leftPage.sectionName.equals(currentPage.sectionName) &&
                slider.findHandler(item.leftPage) == psc &&
                item.leftPage.nextPage() != null &&
                !TextUtils.isEmpty(item.leftPage.nextPage().sectionName) &&
                item.leftPage.nextPage().sectionName.equals(currentPage.sectionName)) {
            pageHolder.leftSection.setVisibility(View.VISIBLE);
            if (pageHolder.leftDivider != null) {
                pageHolder.leftDivider.setVisibility(View.INVISIBLE);
            }
        } else {
            pageHolder.leftSection.setVisibility(View.INVISIBLE);
            if (pageHolder.leftDivider != null) {
                pageHolder.leftDivider.setVisibility(View.VISIBLE);
            }
        }
        // Mirror of the left case: the right page's previous page must share the current section.
        if (item.rightPage != null && currentPage != null &&
                item.rightPage.sectionName.equals(currentPage.sectionName) &&
                slider.findHandler(item.rightPage) == psc &&
                item.rightPage.previousPage() != null &&
                !TextUtils.isEmpty(item.rightPage.previousPage().sectionName) &&
                item.rightPage.previousPage().sectionName.equals(currentPage.sectionName)) {
            pageHolder.rightSection.setVisibility(View.VISIBLE);
            if (pageHolder.rightDivider != null) {
                pageHolder.rightDivider.setVisibility(View.INVISIBLE);
            }
        } else {
            pageHolder.rightSection.setVisibility(View.INVISIBLE);
            if (pageHolder.rightDivider != null) {
                pageHolder.rightDivider.setVisibility(View.VISIBLE);
            }
        }
        pageHolder.bindText(item.leftPage, pageHolder.leftText);
        pageHolder.bindText(item.rightPage, pageHolder.rightText);

        // When both pages share a section and at least one single label would show, one combined
        // label using the left page's text replaces both.
        if ((item.leftPage != null) && (item.rightPage != null) &&
                item.leftPage.sectionName.equals(item.rightPage.sectionName) &&
                (pageHolder.leftText.getVisibility() == View.VISIBLE ||
                        pageHolder.rightText.getVisibility() == View.VISIBLE)) {
            pageHolder.bindDirectionalText(pageHolder.item.leftPage, pageHolder.doubleText);
            pageHolder.doubleText.setVisibility(View.VISIBLE);
            pageHolder.leftText.setVisibility(View.INVISIBLE);
            pageHolder.rightText.setVisibility(View.INVISIBLE);
        } else {
            pageHolder.doubleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PageSliderPageHolder holder = newHolder();
        // Both page views share one listener instance.
        holder.leftPage.setOnClickListener(this.clickListener);
        holder.rightPage.setOnClickListener(this.clickListener);
        return holder;
    }

    /**
     * Inflated without a parent, so the row's layout params are not taken from the RecyclerView.
     */
    public PageSliderPageHolder newHolder() {
        return new PageSliderPageHolder(LayoutInflater.from(context)
                .inflate(R.layout.page_slider_pages, null));
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public abstract void onPageSelected(PageSliderPageView psv);
}
