package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.reader.views.ArticleLongClickListener;

/**
 * The article's text blocks, one view each. A long press on a block, or on the title, subtitle,
 * byline or copyright, opens the copy / select all / share menu over it; select all stretches the
 * selection over the whole article.
 */
public class ArticleText extends LinearLayout {
    public Callback listener;
    public TextView selectionView;
    public boolean allSelected;
    public final List<TextView> headerViews = new ArrayList<>();
    public TextView copyrightView;

    public ArticleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    public final void setArticleViews(TextView title, TextView subTitle, TextView byline, TextView copyright) {
        headerViews.clear();
        for (TextView view : new TextView[]{title, subTitle, byline}) {
            if (view != null) {
                headerViews.add(view);
                view.setOnLongClickListener(new ArticleLongClickListener(this, view));
            }
        }
        copyrightView = copyright;
        if (copyright != null) {
            copyright.setOnLongClickListener(new ArticleLongClickListener(this, copyright));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof TextView) {
            child.setOnLongClickListener(new ArticleLongClickListener(this, (TextView) child));
        }
    }

    public final void setSelectionView(TextView view) {
        selectionView = view;
        view.setText(view.getText(), TextView.BufferType.SPANNABLE);
    }

    public final void resetSelection() {
        allSelected = false;
        if (selectionView != null && selectionView.getText() instanceof Spannable) {
            Selection.removeSelection((Spannable) selectionView.getText());
        }
    }

    public final void stopSelection() {
        resetSelection();
        selectionView = null;
    }

    public final void selectAll() {
        allSelected = true;
        if (selectionView != null && selectionView.getText() instanceof Spannable) {
            Selection.selectAll((Spannable) selectionView.getText());
        }
    }

    /** The text the menu acts on: the whole article after select all, else the pressed block. */
    public final String getSelectedText() {
        if (!allSelected) {
            return selectionView != null ? selectionView.getText().toString() : "";
        }
        StringBuilder text = new StringBuilder();
        List<TextView> views = new ArrayList<>(headerViews);
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) instanceof TextView) {
                views.add((TextView) getChildAt(index));
            }
        }
        if (copyrightView != null) {
            views.add(copyrightView);
        }
        for (TextView view : views) {
            if (view.getText().length() > 0) {
                if (text.length() > 0) {
                    text.append("\n\n");
                }
                text.append(view.getText());
            }
        }
        return text.toString();
    }

    public final String getLocalizedString(int resId) {
        return getContext().getString(resId);
    }

    /** The menu closed: the selection it acted on ends with it. */
    public final void onDialogDismissed() {
        stopSelection();
    }

    /** The article screen behind the text. */
    public interface Callback {
    }
}
