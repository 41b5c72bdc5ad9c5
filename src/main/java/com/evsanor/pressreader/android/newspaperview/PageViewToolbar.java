/*
 * Overlay toolbar for the page view: a top bar with masthead or title, page caption and search,
 * and a bottom bar of tool buttons with a compact page slider. The constructor inflates the layout
 * and wires click listeners, checking most views for null so layouts without them still work.
 * setItem then binds an Issue, loads the masthead and composes the page caption. postToolAction
 * publishes ViewControl events on the shared EventBus, and the visibility helpers hide or show the
 * whole toolbar or its bars.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.search.SearchView;

import app.issue2.IssuePage;
import app.issue2.IssueContents;
import app.download2.Issue;
import app.display.AppUtils;
import app.callbacks.ClickDispatcher;
import app.callbacks.DialogClickDispatcher;
import app.event.ViewControl;
import androidx.core.content.ContextCompat;
import bus.EventBus;
import logging.Logger;

import java.io.File;
import java.util.Locale;

public class PageViewToolbar extends RelativeLayout {
    @SuppressWarnings("unused")
    public static final int defaultIndex = 0;
    public final View topBar;
    public final ImageView mastheadView;
    public final TextView titleView;
    public View bottomBar;
    public final TextView pageInfoView;
    public final PageSliderCompact pageSlider;
    public final ImageView pageModeButton;
    public final ImageView listenButton;
    public final ImageView shareButton;
    public final ImageView switchToSfButton;
    public final View switchToSfBlankSpace;
    public final ImageView bookmarkButton;
    public final SearchView searchView;

    /**
     * Set by setItem; updatePageTitle reads it, so captions cannot be built before an issue is
     * bound.
     */
    public Issue issue;
    /**
     * When non-empty, this localized issue name prefixes every page caption.
     */
    public String issueTitle;

    public PageViewToolbar(Context context, AttributeSet attrs)  {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.page_view_toolbar, this);
        topBar = findViewById(R.id.pageViewToolbarTop);
        topBar.setBackgroundResource(R.drawable.newspaper_view_toolbar);
        searchView = (SearchView) findViewById(R.id.searchView);
        if (searchView != null) {
            searchView.setIconifiedByDefault(true);
        }
        titleView = (TextView) findViewById(com.appboy.R.id.title);
        mastheadView = (ImageView) findViewById(R.id.title_masthead);
        pageInfoView = (TextView) findViewById(R.id.title_current_position);

        pageSlider = (PageSliderCompact) findViewById(R.id.pageSliderCompact);
        pageModeButton = (ImageView) findViewById(R.id.icPageMode);
        // Unlike most views here, pageModeButton is used at once without a check, so the inflated
        // layout has to provide it.
        pageModeButton.setOnClickListener(new PageViewToolbarBookmarkClickListener(this, 0));

        ImageView buttonMore = (ImageView) findViewById(R.id.icMore);
        if (buttonMore != null) {
            buttonMore.setOnClickListener(new PageViewToolbarSliderClickListener(this, 1));
        }


        // Large screens wire the home and page-slider icons; phones wire a back icon instead.
        if (AppUtils.isLargeScreen()) {
            ImageView b = (ImageView) findViewById(R.id.icHome);
            if (b != null) {
                b.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                b.setOnClickListener(new PageViewToolbarTitleClickListener(this, 1));
            }

            b = (ImageView) findViewById(R.id.icPageSlider);
            if (b != null) {
                b.setOnClickListener(new PageViewToolbarSliderClickListener(this, 0));
            }
        } else {
            ImageView b = ((ImageView) findViewById(R.id.back));

            if (b != null) {
                b.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                b.setOnClickListener(new PageViewToolbarClickListener(this, 1));
            }
        }

        bottomBar = findViewById(com.appboy.R.id.bottom);
        View tocView = findViewById(R.id.tools_toc);
        if (tocView != null) {
            tocView.setOnClickListener(new PageViewToolbarTitleClickListener(this, 0));
        }

        listenButton = findViewById(R.id.iv_tools_listen);
        if (listenButton != null) {
            listenButton.setOnClickListener(new PageViewToolbarClickListener(this, 0));
        }

        switchToSfButton = findViewById(R.id.tools_switch_to_sf);
        if (switchToSfButton != null) {
            switchToSfButton.setOnClickListener(new ClickDispatcher(this, 8));
        }
        switchToSfBlankSpace = findViewById(R.id.tools_switch_to_sf_blank_space);

        ImageView b = findViewById(R.id.tools_more);
        if (b != null) {
            b.setOnClickListener(new DialogClickDispatcher(this, 9));
        }

        shareButton = findViewById(R.id.tools_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(new PageViewToolbarShareListener(this, 1));
        }
        bookmarkButton = findViewById(R.id.tools_bookmark);
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(new PageViewToolbarBookmarkClickListener(this, 1));
        }

        // Starts with the i_doublepage icon.
        setDoublePage(false);
    }

    /**
     * On large screens, issue.isVisible() picks which view gets aligned to the parent's right
     * edge: icHome or the right-hand container. The white masthead is used only when its file
     * exists. The name is then formatted with the date pattern resource, and the caption is
     * rebuilt in single-page form.
     */
    public void setItem(Issue item) {
        issue = item;

        if (AppUtils.isLargeScreen()) {
            View backView = findViewById(issue.isVisible() ? R.id.icHome : R.id.pageViewToolbarTopRight);
            if (backView != null) {
                ((RelativeLayout.LayoutParams) backView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }

        if (issue.getWhiteMastheadFile().exists()) {
            setMastHead(issue.getWhiteMastheadFile());
        }
        issueTitle =issue.getLocalizedName(getResources().getString(R.string.date_format_1), Locale.getDefault());
        updatePageTitle(false);
    }

    /**
     * Unlike the navigation panel's postAction, the event also carries the view that triggered it.
     */
    public final void postToolAction(ViewControl.ControlType action, android.view.View view) {
        EventBus.instance.post(new ViewControl(action, view));
    }

    public final void setToolbarVisible(boolean visible) {
        setVisibility(visible? VISIBLE : INVISIBLE);
    }

    /**
     * Applies one flag to both the bottom bar and the page slider.
     */
    public void setBottomVisibility(boolean visible) {
        this.setBottomVisibility(visible, visible);
    }

    /**
     * GONE removes the bottom views from layout, while setTopVisibility uses INVISIBLE and keeps
     * the top bar's space.
     */
    public void setBottomVisibility(boolean barsVisible, boolean sliderVisible) {
        if (bottomBar != null) {
            bottomBar.setVisibility(barsVisible ? VISIBLE : GONE);
        }

        if (pageSlider != null) {
            pageSlider.setVisibility(sliderVisible ? VISIBLE : GONE);
        }
    }

    public void setTopVisibility(boolean visible) {
        topBar.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * currentPageNumber is 1-based, hence the −1 when indexing the page list. In double-page mode
     * a page that is neither first nor last gets a spread caption with pageIndex and pageIndex +
     * 1, swapped in order when issue.isVisible(). First and last pages use the single-page
     * caption. With no pages only issueTitle is shown and the slider is not prepared.
     */
    public final void updatePageTitle(boolean isDoublePage) {
        if (pageInfoView != null) {
            pageInfoView.setVisibility(View.VISIBLE);

            IssueContents articles = issue.articles;
            if (articles != null && articles.getPages(false) != null && articles.getPages(false).size() > 0) {
                String title;
                IssuePage page = articles.getPages(false).get(issue.currentPageNumber - 1);

                if (isDoublePage && !page.isFirstPage() && !page.isLastPage()) {
                    if (issue.isVisible()) {
                        title = String.format(getContext().getString(R.string.title_page_spread), page.pageIndex + 1, page.pageIndex, issue.getFileSize());
                    } else {
                        title = String.format(getContext().getString(R.string.title_page_spread), page.pageIndex, page.pageIndex + 1, issue.getFileSize());
                    }
                } else {
                    title = String.format(getContext().getString(R.string.title_page), page.pageIndex, issue.getFileSize());
                }

                if (!TextUtils.isEmpty(issueTitle)) {
                    // Produces "<issueTitle> · <caption>", joined by a middle dot.
                    title = String.format("%1$s \u00b7 %2$s", issueTitle, title);
                }

                pageInfoView.setText(title);

                if (pageSlider != null) {
                    pageSlider.prepareShow();
                }
            } else {
                pageInfoView.setText(issueTitle);
            }
        }
    }

    /**
     * Any Throwable while decoding, including OutOfMemoryError, is logged and the text title is
     * shown instead. Nothing happens when the layout has no masthead view.
     */
    public void setMastHead(File file) {
        if (mastheadView != null) {
            try {
                mastheadView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                mastheadView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } catch (Throwable ex) {
                Logger.error(ex);
                mastheadView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Despite the parameter name, true shows i_singlepage and false shows i_doublepage.
     */
    public void setDoublePage(boolean isSingle) {
        if (pageModeButton != null) {
            pageModeButton.setImageResource(isSingle ? R.drawable.i_singlepage : R.drawable.i_doublepage);
        }
    }

    public void setDoublePageVisibility(boolean visible) {
        if (pageModeButton != null) {
            pageModeButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Replaces icHome's image, click listener and accessibility description with back-arrow
     * versions; does nothing when the layout has no icHome.
     */
    public final void applyBackIcon() {
        ImageView backButton = (ImageView) findViewById(R.id.icHome);

        if (backButton != null) {
            Drawable backIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp);
            backButton.setImageDrawable(backIcon);
            backButton.setOnClickListener(new PageViewToolbarShareListener(this, 0));
            backButton.setContentDescription(getContext().getString(R.string.back_desc));
        }
    }

    public SearchView getSearchView() {
        return searchView;
    }
}
