package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.discussion.IssueClip;
import app.issue2.Issue;
import app.reader.views.PageSetIdSet;
import app.ui.menu.LightMenuAdapter;
import app.ui.menu.MenuItem;
import catalog.loader.CallbackDispatcher;

/**
 * The article menu's page-set content: the issue's pages to pick from (the block the collections
 * dialog shows, starting with the page the menu was opened on), the count of pages picked and the
 * menu whose entries act on them. The clip, callback, service and sets flag stay with the popup
 * that builds the menu entries; the view itself does not read them.
 */
public class CreatePageSetContextView extends LinearLayout {

    public interface Callback {
    }

    public static final float SCALE = 1f;

    public final int pageIndex;
    public final PagesView pageSet;
    public final TextView selectionLabel;
    public final LightMenuAdapter menuAdapter;
    public final CallbackDispatcher selectionListener;
    public Set<Integer> selectedPages;

    public CreatePageSetContextView(Context context, List<MenuItem> items, Issue issue, int pageIndex, IssueClip clip,
                                    Callback callback, Service service, boolean setsEnabled) {
        super(context);
        setOrientation(VERTICAL);
        this.pageIndex = pageIndex;
        LayoutInflater.from(context).inflate(R.layout.collection_dialog_pages, this, true);
        pageSet = findViewById(R.id.page_set_view);
        selectionLabel = findViewById(R.id.pages);
        if (issue != null) {
            ((TextView) findViewById(R.id.issue)).setText(issue.getTitle().toUpperCase() + ", " + issue.formatDate("dd MMM yyyy", Locale.getDefault()));
        }
        ListView menu = new ListView(context);
        menuAdapter = new LightMenuAdapter(context, items);
        menu.setAdapter(menuAdapter);
        addView(menu);
        // The selection listener relabels the count, enables the entries and hands them the pages.
        selectionListener = new CallbackDispatcher(this, items, 0);
        pageSet.setListener(selectionListener);
        setPageSetIdSet(new PageSetIdSet(this));
        if (issue != null) {
            pageSet.loadIssue(issue.getId2());
        }
    }

    public void setSelectedPages(Set<Integer> pages) {
        selectedPages = pages;
    }

    /** Starts the selection over with the given pages. */
    public void setPageSetIdSet(Set<Integer> pages) {
        pageSet.setSelectedPages(pages);
        selectionListener.onSelectionChanged(pages);
    }
}
