/*
 * Composite search bar that reads colors, backgrounds and flags from styled attributes, inflates a
 * layout around a SearchAutoComplete and switches between an iconified state showing only the
 * search icon and an expanded edit frame. Text changes drive tinting, icon visibility and the
 * query listener. Submitting hides the keyboard, closes suggestions, hands the query to the
 * listener and opens the search screen. inflateLayout must run exactly once, from the constructor
 * or later by the caller when deferred inflation is set, before any method that touches searchEdit
 * or the icons. The edit field calls back into this view on focus and key events, so both read and
 * change the iconified and query state.
 */
package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.reader.views.PopupWindowCompat;

import com.evsanor.ledevoirandroid.R;

import java.lang.reflect.Field;

import app.display.AppUtils;

import app.navigation.Navigator;

import app.di3.PressReaderApp;

import app.web.ArticlePopupDialog;

import app.tasks.TaskRunnable;

import app.callbacks.DialogClickDispatcher;

import search2.SearchAdapter;
import search2.SearchAdapter2;
import search2.SearchEditorActionListener;
import search2.SearchHistoryStore;
import search2.SearchItemClickListener;

import util.BundleUtils;

import logging.Logger;

public class SearchView extends RelativeLayout {

    /**
     * Passed as the flags argument to the item-click and editor-action listeners.
     */
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    public QueryTextListener queryListener;
    public SearchCloseListener closeListener;

    /**
     * Created in inflateLayout; SubmitQueryListener saves each non-empty submitted query into it.
     */
    public SearchHistoryStore searchController;

    /**
     * Restored into the field when it loses focus while empty and the view does not iconify by
     * default; empty at first, so nothing is restored until it is set.
     */
    public String savedQuery = "";

    public SearchAutoComplete searchEdit;
    public View searchBackParent;
    public View editFrame;
    public ImageView searchIcon;
    public ImageView searchMagIcon;
    public ImageView closeButton;
    public View loadingIndicator;
    public Drawable defaultBackground;
    public Drawable focusedBackground;
    public Drawable activeBackground;

    /**
     * Task posted when the text becomes empty; removed on the next text change, so only the latest
     * clear runs.
     */
    public Runnable pendingClear;

    public boolean resetTextOnBack;
    public boolean compactIcon;
    public boolean useArrowIcon;
    public boolean alwaysShowBack;

    /**
     * When true, the view collapses to its icon when the query is empty and focus or Back leaves
     * it; large screens turn it off in inflateLayout.
     */
    public boolean iconifiedByDefault = true;
    /**
     * True shows searchIcon and hides editFrame; false does the reverse.
     */
    public boolean iconified;
    /**
     * When true, collapseSearch iconifies even if a query remains; when false only an empty query
     * collapses.
     */
    public boolean iconifyOnEmpty = true;
    public boolean useHintTint;
    public boolean showBack;
    public boolean hasStaticHint = false;

    public int hintColor;
    public int focusedHintColor;
    public int iconColor;
    public int textColor;
    public int activeTextColor;

    /**
     * Cancelled and released on detach.
     */
    public ArticlePopupDialog subscription;

    @SuppressWarnings("unused")
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Layout editors get an empty view: no attributes are read and nothing is inflated.
        if (isInEditMode()) {
            return;
        }

        boolean deferLayoutInflate = false;

        // Attribute indices refer to the SearchView styleable array
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PrSearchView,
                0,
                0);
        try {
            // Backgrounds cascade: index 5 sets all three, then 4, 3 and 6 override default,
            // focused and active; e.g. with only 5 and 3 set, focused comes from 3 and the other
            // two from 5.
            activeBackground = a.hasValue(5)
                    ? a.getDrawable(5)
                    : null;
            focusedBackground = activeBackground;
            defaultBackground = activeBackground;

            textColor = a.hasValue(16)
                    ? a.getColor(16, 0)
                    : Color.WHITE;

            activeTextColor = a.hasValue(15)
                    ? a.getColor(15, 0)
                    : Color.BLACK;

            if (a.hasValue(4)) {
                defaultBackground = a.getDrawable(4);
            }

            if (a.hasValue(3)) {
                focusedBackground = a.getDrawable(3);
            }

            if (a.hasValue(6)) {
                activeBackground = a.getDrawable(6);
            }

            hintColor = a.getColor(
                    11,
                    getResources().getColor(R.color.search_hint_color));

            focusedHintColor = a.getColor(
                    10,
                    getResources().getColor(R.color.search_hint_color_focused));

            // Icons follow the hint color unless index 12 gives their own.
            iconColor = a.hasValue(12)
                    ? a.getColor(12, 0)
                    : hintColor;
            useHintTint = a.getBoolean(8, false);

            if (a.hasValue(7)) {
                setBackgroundDrawable(a.getDrawable(7));
            }

            compactIcon = a.getBoolean(13, false);
            // When set, the caller must invoke inflateLayout itself.
            deferLayoutInflate = a.getBoolean(14, false);

            useArrowIcon = a.getBoolean(2, false);
            alwaysShowBack = a.getBoolean(1, false);
            showBack = a.getBoolean(0, false);
            hasStaticHint = a.getBoolean(9, false);
        } finally {
            // Recycling in finally returns the array even if reading an attribute throws.
            a.recycle();
        }

        if (!deferLayoutInflate) {
            inflateLayout();
        }
    }

    public final void inflateLayout() {
        // searchEdit is only set by inflation, so a second call fails instead of adding a second
        // copy of the layout.
        if (searchEdit != null) {
            throw new RuntimeException("SearchView is already inflated");
        }

        LayoutInflater.from(getContext()).inflate(R.layout.pr_search_view, this);

        searchEdit = findViewById(R.id.searchEdit);

        // Reach the drop down's inner PopupWindow through reflection
        try {
            // Reads the private popup fields of AutoCompleteTextView and ListPopupWindow by name;
            // if a field is missing or differs, the scroll workaround is skipped and the error is
            // only logged.
            Field mPopup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            ListPopupWindow popupWindow = ((ListPopupWindow) mPopup.get(searchEdit));
            Field popupSuperField = ListPopupWindow.class.getDeclaredField("mPopup");
            popupSuperField.setAccessible(true);
            PopupWindow popupwindow = (PopupWindow) popupSuperField.get(popupWindow);
            PopupWindowCompat.installScrollWorkaround(popupwindow);
        } catch (Throwable th) {
            Logger.error(th);
        }

        // At density 3 the offset is -6 px, at 1.5 it is -3 px; large screens use 0.
        searchEdit.setDropDownVerticalOffset(AppUtils.isLargeScreen() ? 0 : -(int) (2 * AppUtils.density));
        searchEdit.setDropDownBackgroundResource(android.R.color.white);
        searchEdit.setSearchView(this);
        searchEdit.setLoadingIndicator(findViewById(R.id.loading_indicator));
        // Threshold 0 together with enoughToFilter lets filtering start on an empty field.
        searchEdit.setThreshold(0);
        searchEdit.setOnItemClickListener(new SearchItemClickListener(this, NO_FLAGS));

        // The back button is wired only on small screens or when showBack is set; otherwise
        // searchBackParent stays null, which updateIconVisibility checks.
        if (!AppUtils.isLargeScreen() || showBack) {
            ImageView searchBackIcon = findViewById(R.id.searchBack);
            searchBackIcon.setImageResource(useArrowIcon
                    ? R.drawable.ic_search_arrow_back_black_24dp
                    : R.drawable.ic_arrow_back_black_24dp);
            searchBackIcon.setColorFilter(useHintTint
                    ? iconColor
                    : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
            searchBackParent = findViewById(R.id.searchBackParent);
            searchBackParent.setOnClickListener(new DialogClickDispatcher(this, 23));
        }

        editFrame = findViewById(R.id.editFrame);
        searchIcon = findViewById(R.id.searchIcon);
        searchMagIcon = findViewById(R.id.searchMagIcon);
        closeButton = findViewById(R.id.searchClose);
        closeButton.setOnClickListener(new com.appboy.ui.inappmessage.d_2(this, 29));

        searchIcon.setOnClickListener(new com.appboy.ui.inappmessage.c_2(this, 26));

        searchEdit.clearFocus();
        searchEdit.setTextColor(textColor);

        if (compactIcon) {
            searchMagIcon.getLayoutParams().width = searchMagIcon.getLayoutParams().height = (int) (14 * AppUtils.density);
            ((ViewGroup.MarginLayoutParams) searchMagIcon.getLayoutParams()).leftMargin = (int) (16 * AppUtils.density);
        }

        editFrame.setBackgroundDrawable(defaultBackground);

        // Large screens stay expanded and keep the layout's hint color; small screens apply
        // hintColor.
        if (AppUtils.isLargeScreen()) {
            setIconifiedByDefault(false);
        } else {
            searchEdit.setHintTextColor(hintColor);
        }

        // Every edit retints and updates icons; an emptied field defers its handling to a posted
        // task, while non-empty text notifies the query listener at once.
        searchEdit.addTextChangedListener(new QueryTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if (SearchView.this.pendingClear != null) {
                    SearchView.this.removeCallbacks(SearchView.this.pendingClear);
                    SearchView.this.pendingClear = null;
                }

                SearchView.this.updateTint();

                SearchView.this.updateIconVisibility();

                if (s.length() == 0) {
                    // Kept in pendingClear so a character typed before the task runs removes it.
                    SearchView.this.post(SearchView.this.pendingClear = new TaskRunnable(this, TaskRunnable.TYPE_SEARCH_VIEW_QUERY_TEXT_CHANGE));
                } else {
                    final QueryTextListener listener = SearchView.this.queryListener;
                    if (null != listener) {
                        final String text = s.toString();
                        listener.onQueryChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this, NO_FLAGS));

        setSearchIcon(iconColor);
        searchMagIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        closeButton.setColorFilter(AppUtils.isLargeScreen()
                ? iconColor
                : useHintTint
                ? iconColor
                : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);

        searchController = new SearchHistoryStore();
        // Passing null first refreshes any SearchAdapter left on the field before the default
        // listener and adapter are installed.
        setSuggestionAdapter(null);
        setOnQueryTextListener(null);
        setOnQueryTextListener(new SubmitQueryListener(this));
        setSuggestionAdapter(new SearchAdapter2(this));
    }

    public final boolean hasFocusedInput() {
        // True when the field has focus; decides whether a newly set adapter opens the drop down.
        return (!iconified || searchEdit.isFocused()) && searchEdit.isFocused();
    }

    /**
     * Hides the keyboard and may iconify; only when resetQuery is true does it clear non-empty
     * text, if resetTextOnBack is set, and notify the close listener. Clearing passes submit true,
     * but setQuery never submits empty text.
     */
    public final void collapseSearch(boolean resetQuery) {
        final boolean clearAll = iconifyOnEmpty;

        hideKeyboard();

        if (iconifiedByDefault && (clearAll || TextUtils.isEmpty(getQuery()))) {
            setIconified(true);
        }

        if (resetQuery && resetTextOnBack && !TextUtils.isEmpty(getQuery())) {
            setQuery("", true);
        }

        if (closeListener != null && resetQuery) {
            closeListener.onClosed();
        }

        updateIconVisibility();
    }

    public Activity getActivity() {
        return Navigator.getActivity(getContext());
    }

    public String getQuery() {
        return searchEdit.getText().toString();
    }

    public SearchHistoryStore getSearchController() {
        return searchController;
    }

    public SearchAdapter getSuggestionAdapter() {
        return (SearchAdapter) searchEdit.getAdapter();
    }

    public TextView getTextView() {
        return searchEdit;
    }

    public final boolean hideKeyboard() {
        // Focus moves to editFrame only if the field had it; the input method is asked to hide in
        // every case, and the return value tells whether the field was focused.
        final boolean clearedFocus = searchEdit.isFocused();

        if (clearedFocus) {
            editFrame.requestFocus();
        }

        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

        return clearedFocus;
    }

    public void setDropDownWidth(int width) {
        searchEdit.setDropDownWidth(width);
    }

    public void setHint(String hint) {
        searchEdit.setHint(hint);
    }

    public void setIconified(boolean enabled) {
        iconified = enabled;

        searchIcon.setVisibility(enabled ? VISIBLE : INVISIBLE);
        editFrame.setVisibility(enabled ? INVISIBLE : VISIBLE);

        updateIconVisibility();
    }

    public void setIconifiedByDefault(boolean enabled) {
        iconifiedByDefault = enabled;
        setIconified(enabled);
    }

    public void setListener(SearchCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnQueryTextListener(QueryTextListener listener) {
        this.queryListener = listener;
    }

    public void setResetTextOnBack(boolean value) {
        this.resetTextOnBack = value;
    }

    public void setSearchIcon(int color) {
        searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The cursor goes to the end; submit fires only for non-empty text, so setQuery("", true) just
     * clears.
     */
    public void setQuery(CharSequence query, boolean submit) {
        searchEdit.setText(query);
        if (query != null) {
            searchEdit.setSelection(query.length());
        }

        if (submit && !TextUtils.isEmpty(query)) {
            submitQuery();
        }
    }

    /**
     * A SearchAdapter replaced by a different one is refreshed first; the new adapter opens the
     * drop down at once only if it has items and the field is focused.
     */
    public void setSuggestionAdapter(SearchAdapter adapter) {
        if (searchEdit.getAdapter() instanceof SearchAdapter
                && adapter != searchEdit.getAdapter()) {
            ((SearchAdapter) searchEdit.getAdapter()).refresh();
        }

        searchEdit.setAdapter(adapter);

        if (null != adapter && !adapter.isEmpty() && hasFocusedInput()) {
            searchEdit.showDropDown();
        }
    }

    public final void updateIconVisibility() {
        // Large screens without showBack keep their icons fixed.
        if (AppUtils.isLargeScreen() && !showBack) {
            return;
        }

        // Focus, any text or alwaysShowBack shows the back button and hides the magnifier,
        // INVISIBLE so it keeps its space.
        boolean visible = alwaysShowBack || searchEdit.isFocused() || searchEdit.getText().length() > 0;

        if (searchBackParent != null) {
            searchBackParent.setVisibility(visible ? VISIBLE : GONE);
        }
        searchMagIcon.setVisibility(visible ? INVISIBLE : VISIBLE);
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back released on an empty query iconifies the view; normal dispatch still runs
        // afterwards.
        if (iconifiedByDefault && getQuery().length() == 0
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            setIconified(true);
        }

        return super.dispatchKeyEventPreIme(event);
    }

    public final void updateTint() {
        // Active means expanded with focus or text; e.g. expanded, unfocused, text "abc" gives
        // activeBackground and activeTextColor, and focus switches to focusedBackground. Large
        // screens keep their colors, but the close button always follows whether text exists.
        boolean isActive = !iconified && (searchEdit.isFocused() || searchEdit.getText().length() > 0);

        if (!AppUtils.isLargeScreen()) {
            editFrame.setBackgroundDrawable(isActive ? (searchEdit.isFocused() ? focusedBackground : activeBackground) : defaultBackground);
            searchEdit.setTextColor(isActive ? activeTextColor : textColor);
            searchEdit.setHintTextColor(searchEdit.isFocused() ? focusedHintColor : hintColor);
        }

        closeButton.setVisibility(searchEdit.getText().length() > 0 ? VISIBLE : GONE);
    }

    public final void submitQuery() {
        hideKeyboard();
        showSuggestions(false);

        // The listener's return value is not read; navigation to search follows whenever a
        // listener exists and the query is non-empty.
        if (queryListener != null && !TextUtils.isEmpty(getQuery())) {
            queryListener.onQuerySubmit(getQuery());
            PressReaderApp.getInstance().getNavigator().openSearch(Navigator.getCurrentFragment(getActivity()));
        }
    }

    public final void showSuggestions(boolean show) {
        // Showing also restarts the delayed search when an adapter exists; hiding only closes the
        // popup.
        if (show) {
            searchEdit.showDropDown();
            if (getSuggestionAdapter() != null) {
                searchEdit.scheduleSearch();
            }
        } else {
            searchEdit.dismissDropDown();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }

        if (searchEdit != null) {
            searchEdit.dismissDropDown();
            // Setting a null adapter goes through the replace path, which refreshes the old
            // SearchAdapter.
            setSuggestionAdapter(null);
        }

        super.onDetachedFromWindow();
    }

    public static class SearchCloseListener {

        public void onClosed() {
            throw null;
        }
    }

    /**
     * Base for the field's text watcher, exposing the enclosing SearchView as outer.
     */
    public abstract class QueryTextWatcher implements TextWatcher {
        public final SearchView outer = SearchView.this;
    }

    /**
     * Callbacks for query edits and submissions; inflateLayout installs SubmitQueryListener by
     * default.
     */
    public static class QueryTextListener {

        public boolean onQuerySubmit(String query) {
            throw null;
        }

        public void onQueryChanged() {

        }
    }
}
