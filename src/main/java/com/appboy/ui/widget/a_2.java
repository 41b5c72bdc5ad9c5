package com.appboy.ui.widget;

import android.view.View;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;
import com.evsanor.pressreader.android.publications.model.Region;

import app.catalog.ui.RegionAdapter;
import app.discussion.Issue;
import app.fragments.NavBarTabs;
import app.issue2.Article;
import articles.events.HomeFeedListener;
import timber.log.Timber;

/**
 * Shared click listener like c_2: a picks the handler and b and c carry its two captured values.
 */
public final class a_2 implements View.OnClickListener {
    public final Object b;
    public final Object c;
    public final int a;

    public a_2(Object b, Object c, int a) {
        this.b = b;
        this.c = c;
        this.a = a;
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 5:
                // The More tab opens the More screen in the tab's router, as NavBarTabs' and the
                // menu configuration's More tabs do.
                ((NavBarTabs) this.b).navigation.openAccount((RouterFragment) this.c);
                break;
            case 6:
                // The catalog tab opens the store in the tab's router, as the tab menu's does.
                ((NavBarTabs) this.b).navigation.openLocalStore((RouterFragment) this.c);
                break;
            case 8: {
                RegionAdapter adapter = (RegionAdapter) this.b;
                if (adapter.listener != null) {
                    adapter.listener.onRegionClick((Region) this.c);
                }
                break;
            }
            case 12:
                ((HomeFeedListener) this.b).onArticleClick((Article) this.c);
                break;
            case 13: {
                // A page opens its issue at that page, as a page set bookmark does (widget b_2 15).
                Issue page = (Issue) this.c;
                HomeFeedListener listener = ((PageSetView) this.b).pageProvider;
                if (listener != null) {
                    try {
                        NewspaperInfo newspaperInfo = new NewspaperInfo();
                        newspaperInfo.name = page.cid;
                        newspaperInfo.date = Issue.compactDateFormat.parse(page.issueDateCompact);
                        newspaperInfo.pageCount = page.pageNumber;
                        listener.onNewspaperSelected(newspaperInfo);
                    } catch (java.text.ParseException e) {
                        Timber.Forest.d(e);
                    }
                }
                break;
            }
            default:
                throw new IllegalStateException("no click handler " + this.a);
        }
    }
}
