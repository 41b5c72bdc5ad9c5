/*
 * Side navigation panel for the newspaper reader that slides horizontally by changing its
 * translationX and holds the issue title, a calendar of issue dates and a row of action buttons.
 * setItem must run first: it inflates the layout, fills the view fields the other methods read,
 * and parks the panel at its edge. Drags, snaps and direct scrolls share one ObjectAnimator in
 * executingAnimator and cancel it before moving. issue.isVisible() picks the side: when true,
 * translation stays within 0..maxWidth, otherwise within -maxWidth..0. Calendar dates are seeded
 * from local storage, then replaced by results streamed from a LatestIssuesRepository until the
 * view detaches.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.android.material.button.MaterialButton;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.ArrayList;
import java.util.List;

import app.di3.PressReaderApp;
import app.connection.Resource;
import app.download2.Issue;
import app.catalog.Newspaper;
import app.display.AppUtils;
import app.settings2.AppConfig;
import app.callbacks.DialogClickDispatcher;
import app.event.ViewControl;
import app.catalog2.LatestIssuesRepository;
import app.authorization.ui.SwitchClickListener;
import app.ui.actions.ViewClickListener;
import accounts.ThrowableHandler;
import io.reactivex.disposables.CompositeDisposable;
import bus.EventBus;
import io.reactivex.Observable;
import kotlin.Pair;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public class NewspaperViewNavigationPanel extends LinearLayout {
    public static final int DEFAULT_FLAG = 0;
    public Issue issue;
    /**
     * Read once at class initialisation, as a static final; it is the travel distance only on
     * large screens (see getMaxWidth).
     */
    public final static int panelWidth = NewspaperView.getNavigationPanelWidth();
    public TextView titleView;
    public View radioButton;
    public View favoriteButton;
    public View fontButton;
    public View fontIncreaseButton;
    public View fontDecreaseButton;
    public View moreButton;
    public SearchView searchView;
    /**
     * setItem hides these five on start; the favorite and view-mode buttons are not in the array,
     * so they keep their layout visibility.
     */
    public View[] actionViews;
    public View textViewSelected;
    public View pageViewSelected;
    /**
     * Starts true, and while true moveTranslation cancels the animator and returns without moving,
     * so drags do nothing until a caller clears it.
     */
    public boolean panelLocked = true;
    /**
     * The single running slide animation, or null; each movement method cancels it first so two
     * animators never drive translationX at once.
     */
    public ObjectAnimator executingAnimator;
    public CalendarView calendarView;
    /**
     * Defaults to false, and then animateToEdge only cancels the running animation and never
     * snaps.
     */
    public boolean autoScrollEnabled;
    public boolean datesLoaded;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public View bottomView;
    public boolean suspended;

    // target of the "scrollX" property animator, moves the panel horizontally
    @Keep
    public class MyAnimation {
        private MyAnimation() {}

        public void setScrollX(float value) {
            setTranslationX(value);
        }
    }
    public final MyAnimation animation = new MyAnimation();

    public NewspaperViewNavigationPanel(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loading emissions are skipped, so the calendar keeps its current dates while a request runs.
     * Any other result with a non-empty list gives one IssueDateInfo per Newspaper, and a null or
     * empty list falls back to the issues in local storage with the same cid. Needs issue and
     * calendarView from setItem.
     */
    public static void applyIssueDates(NewspaperViewNavigationPanel panel, Resource<List<Newspaper>> result) {
        if (!(result instanceof Resource.Loading)) {
            List<Newspaper> data = result.getData();

            List<IssueDateInfo> dates;
            if (data != null && data.size() != 0) {
                dates = new ArrayList<>();
                for (Newspaper paper : data) {
                    dates.add(new IssueDateInfo(paper));
                }
            } else {
                dates = panel.getIssueCatalogDates();
            }

            panel.calendarView.setData(panel.issue.getIssueDate(), dates, "", false);
            panel.calendarView.refresh();
        }
    }

    /**
     * One entry per stored Issue whose cid matches the bound issue; the list is empty when none
     * are stored.
     */
    private List<IssueDateInfo> getIssueCatalogDates() {
        List<IssueDateInfo> dates = new ArrayList<>();
        PressReaderApp app = PressReaderApp.getInstance();

        List<Issue> catalog = app.getStorage().findByCid(issue.getCid());
        for (Issue i : catalog)
            dates.add(new IssueDateInfo(i.getIssueDate()));

        return dates;
    }

    /**
     * animateToEdge uses this as both duration and start delay, so a snap ends 400 ms after the
     * request; showPanel uses it as the duration.
     */
    private final static int panelAnimationDelay = 200;

    /**
     * The snap target is maxWidth when issue.isVisible() and -maxWidth otherwise. The early-return
     * check tests maxWidth on the positive side and 0 on the negative side. The animator is
     * cancelled before any check, so a call that returns early still stops a slide in progress.
     */
    public final void animateToEdge() {
        final int maxWidth = getMaxWidth();
        if (executingAnimator != null) {
            executingAnimator.cancel();
            executingAnimator = null;
        }

        if (!autoScrollEnabled)
            return;

        if (issue.isVisible()) {
            if (getTranslationX() == maxWidth)
                return;
        } else {
            if (getTranslationX() == 0.0f)
                return;
        }

        executingAnimator = ObjectAnimator.ofFloat(animation, "scrollX", getTranslationX(), issue.isVisible() ? maxWidth : -maxWidth);
        executingAnimator.setDuration(panelAnimationDelay)
                .setInterpolator(new DecelerateInterpolator());
        executingAnimator.setStartDelay(panelAnimationDelay);
        executingAnimator.start();
    }

    /**
     * Maps progress p, clamped to 0..1, to a translation of ±maxWidth × (1 − p). The argument is
     * built so that moveTranslation's own use of the current translation cancels out: with
     * maxWidth 1000, p 0.25 and translation 300 on the positive side, scrollX is −750, the call
     * passes 300 − 750 = −450, and moveTranslation sets 300 − (−450) = 750. Visibility is forced
     * to VISIBLE even when panelLocked blocks the move.
     */
    public final void setDragProgress(float p) {
        p = Math.max(0f, Math.min(1f, p));
        setVisibility(View.VISIBLE);
        if (executingAnimator != null) {
            executingAnimator.cancel();
            executingAnimator = null;
        }

        int maxWidth = getMaxWidth();
        float scrollX = -maxWidth + p * maxWidth;
        if (issue.isVisible()) {
            moveTranslation(getTranslationX() + scrollX);
        } else {
            moveTranslation(-getTranslationX() + scrollX);
        }
    }

    /**
     * On the positive side the new value is translation − dx clamped to 0..maxWidth, otherwise
     * translation + dx clamped to −maxWidth..0; for example, maxWidth 1080, translation 500 and dx
     * 700 on the positive side give −200, which clamps to 0. Unless suspended is set,
     * animateToEdge follows, and with auto-scroll on it schedules a delayed snap.
     */
    public final void moveTranslation(final float dx) {
        if (executingAnimator != null) {
            executingAnimator.cancel();
            executingAnimator = null;
        }

        if (panelLocked) {
            return;
        }

        final int maxWidth = getMaxWidth();
        setTranslationX(issue.isVisible()
            ? Math.min(maxWidth, Math.max(0.f, getTranslationX() - dx))
            : Math.max(-maxWidth, Math.min(0.f, getTranslationX() + dx)));
        if (!suspended) {
            animateToEdge();
        }
    }
    
    public final void postAction(ViewControl.ControlType controlType) {
        EventBus.instance.post(new ViewControl(controlType));
    }

    /**
     * The flag only picks the target: 0 when animated is true, otherwise the side's edge at
     * ±maxWidth. Duration picks the motion: a zero or negative duration jumps at once, and a
     * positive one runs a decelerating animation. Nothing moves if the panel is already at the
     * target, and search focus is cleared only for the edge target.
     */
    public void scrollPanel(boolean animated, int duration) {
        if (executingAnimator != null) {
            executingAnimator.cancel();
            executingAnimator = null;
        }

        int maxWidth = getMaxWidth();

        float translationX;

        if (animated) {
            translationX = 0;
        } else {
            translationX = issue.isVisible() ? maxWidth : -maxWidth;
        }

        if (this.getTranslationX() != translationX) {
            if (duration <= 0) {
                setTranslationX(translationX);
            } else {
                executingAnimator = ObjectAnimator.ofFloat(animation, "scrollX", getTranslationX(), translationX);
                executingAnimator.setDuration(duration)
                        .setInterpolator(new DecelerateInterpolator());
                executingAnimator.start();
            }
        }

        if (!animated && searchView != null)
            searchView.clearFocus();
    }

    /**
     * In pixels: the fixed panelWidth on large screens, otherwise the full physical screen width.
     */
    public int getMaxWidth() {
        if (AppUtils.isLargeScreen())
            return panelWidth;
        else {
            return AppUtils.getRealScreenSize(getContext()).x;
        }
    }

    /**
     * Seeds the calendar from storage on the first call only, then replaces any earlier repository
     * subscription with one keyed by the issue's service and cid. CompositeDisposable.clear()
     * disposes old subscriptions but keeps the container open for adds, so repeated calls keep at
     * most one live stream. Results arrive on the main thread because applyIssueDates touches
     * views, and errors go to the default log handler.
     */
    public final void subscribeIssueDates(LatestIssuesRepository repository) {
        if (issue == null)
            return;

        if (!datesLoaded) {
            datesLoaded = true;

            List<IssueDateInfo> dates = getIssueCatalogDates();

            calendarView.setData(issue.getIssueDate(), dates, "", false);
            calendarView.refresh();
        }

        disposables.clear();

        Service service = PressReaderApp.getInstance().getRouter().getService(issue.getServiceName());
        Pair<Service, String> key = new Pair<>(service, issue.getCid());
        Observable<Resource<List<Newspaper>>> results = repository.getOrCreateSubject(key);

        repository.loadFirstPageAndObserve(key, null);

        disposables.add(
                results
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> applyIssueDates(this, result), ThrowableHandler.defaultLogHandler, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        );
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }
    
    public View getMoreView() {
        return moreButton;
    }

    public SearchView getSearchView() { return searchView; }
    public void setAutoScrollEnabled(boolean enabled) { autoScrollEnabled = enabled; }
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The hidden marker is INVISIBLE rather than GONE, so it keeps its space and the layout does
     * not shift.
     */
    public final void setViewModeSelection(boolean isPageView) {
        pageViewSelected.setVisibility(isPageView ? VISIBLE : INVISIBLE);
        textViewSelected.setVisibility(isPageView ? INVISIBLE : VISIBLE);
    }

    /**
     * clear() rather than dispose() leaves the container open, so a later subscribeIssueDates can
     * subscribe again after reattachment.
     */
    @Override
    public final void onDetachedFromWindow() {
        disposables.clear();
        if (executingAnimator != null) {
            executingAnimator.cancel();
            executingAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * On a size change the bottom spacer is reset to the navigation bar height, which needs
     * bottomView from setItem. On phones a panel away from 0 jumps to its edge at the new maxWidth
     * without animation.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            bottomView.getLayoutParams().height = AppUtils.getNavigationBarHeight(getContext());
        }
        if (changed && !AppUtils.isLargeScreen() && getTranslationX() != 0)
            scrollPanel(false, 0);
    }

    /**
     * GONE frees the button's space; control types with no button here are ignored.
     */
    public void setActionVisibility(ViewControl.ControlType action, boolean visible) {
        if (ViewControl.ControlType.Radio.equals(action))
            radioButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        else if (ViewControl.ControlType.Font.equals(action))
            fontButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        else if (ViewControl.ControlType.FontIncrease.equals(action))
            fontIncreaseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        else if (ViewControl.ControlType.FontDecrease.equals(action))
            fontDecreaseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        else if (ViewControl.ControlType.More.equals(action))
            moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        else if (ViewControl.ControlType.PageView.equals(action))
            pageViewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        else if (ViewControl.ControlType.TextView.equals(action))
            textViewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        else if (ViewControl.ControlType.Favorites.equals(action))
            favoriteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An ImageView gets its icon swapped and a MaterialButton its text and colour; any other view
     * type is left unchanged.
     */
    public void setIsFavorite(boolean isFavorite) {
        if (favoriteButton instanceof ImageView) {
            ((ImageView) favoriteButton).setImageResource(isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        } else if (favoriteButton instanceof MaterialButton) {
            MaterialButton button = ((MaterialButton) favoriteButton);
            if (isFavorite) {
                button.setText(getResources().getString(R.string.following));
                button.setTextColor(getResources().getColor(R.color.white));
            } else {
                button.setText(getResources().getString(R.string.follow));
                button.setTextColor(getResources().getColor(R.color.pressreader_main_green));
            }
        }
    }

    public View pageViewButton, textViewButton;

    /**
     * Large-screen and phone layouts differ. Search, the tablet header and the back button are set
     * up only on large screens, so searchView stays null on phones, and the title text view comes
     * from a different id on each.
     */
    public void setItem(Issue issue) {
        this.issue = issue;

        LayoutInflater.from(getContext()).inflate(R.layout.newspaper_view_navigation_panel, this);
        bottomView = findViewById(R.id.bottomView);
        setBackgroundColor(
                AppUtils.isLargeScreen() ?
                        Color.BLACK :
                        getResources().getColor(R.color.newspaper_view_navigation_panel_phone_bg));
        View statusDummy = findViewById(R.id.statusDummy);
        statusDummy.getLayoutParams().height = AppUtils.getStatusBarHeight(getContext());
        statusDummy.setVisibility(AppUtils.isLargeScreen() && PressReaderApp.getInstance().getUiSettings().statusBarPadding ? View.VISIBLE : View.GONE);
        findViewById(R.id.topTablet).setVisibility(AppUtils.isLargeScreen() ? View.VISIBLE : View.GONE);

		if (AppUtils.isLargeScreen()) {
            ImageView backButton = ((ImageView) findViewById(this.issue.isVisible() ? R.id.backRight : R.id.back));
            backButton.setOnClickListener(new BackOrMoreClickListener(this, 0));
            backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
		
        if (AppUtils.isLargeScreen()) {
            searchView = ((SearchView) findViewById(R.id.search));
            searchView.inflateLayout();
        }

        calendarView = (CalendarView) findViewById(R.id.calendarView);

		
		if (AppUtils.isLargeScreen()) {
            titleView = ((TextView) findViewById(R.id.txtTitle));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView = ((TextView) findViewById(R.id.txtTitlePhone));
            View titlePhoneView = findViewById(R.id.titlePhone);
            titlePhoneView.setVisibility(View.VISIBLE);
			titlePhoneView.setOnClickListener(new BackOrPageViewClickListener(this, 0));
        }

        radioButton = findViewById(com.appboy.ui.R.id.radio);
        radioButton.setOnClickListener(new BackOrRadioClickListener(this, 0));
        favoriteButton = findViewById(R.id.favorite);
        fontButton = findViewById(R.id.font);
        fontButton.setOnClickListener(new DialogClickDispatcher(this, 8));
        fontIncreaseButton = findViewById(R.id.font_increase);
        fontIncreaseButton.setOnClickListener(new com.appboy.ui.inappmessage.d_2(this, 11));
        fontDecreaseButton = findViewById(R.id.font_decrease);
        fontDecreaseButton.setOnClickListener(new com.appboy.ui.inappmessage.c_2(this, 8));
        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new BackOrMoreClickListener(this, 1));

        actionViews = new View[] { radioButton, fontButton, fontDecreaseButton, fontIncreaseButton, moreButton };

        pageViewButton = findViewById(R.id.page_view_button);
        textViewButton = findViewById(R.id.text_view_button);
        textViewButton.setContentDescription(getContext().getString(R.string.text_view_desc));
        pageViewSelected = findViewById(R.id.page_view_selected);
        textViewSelected = findViewById(R.id.text_view_selected);

        // set up exit pr button
        View exitPR =  findViewById(R.id.exit_pr);
        exitPR.setVisibility(View.GONE);
        exitPR.setOnClickListener(ViewClickListener.RETRY_ACTION);
        TextView txtExitPR = exitPR.findViewById(R.id.exit_pr_text);
        AppConfig config = getAppConfiguration();

        txtExitPR.setText(config.sdkModeOptions.exitButtonText);

        ImageView imageView = (ImageView) findViewById(R.id.icPageView);
        imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        imageView = (ImageView) findViewById(R.id.icTextView);
        imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        for (View a : actionViews) {
            a.setVisibility(View.GONE);
        }

        setViewModeSelection(true);
        pageViewButton.setOnClickListener(new BackOrPageViewClickListener(this, 1));
        textViewButton.setOnClickListener(new BackOrRadioClickListener(this, 1));
        favoriteButton.setOnClickListener(new SwitchClickListener(this, 8));
        setIsFavorite(false);

        bottomView.getLayoutParams().height = AppUtils.getNavigationBarHeight(getContext());

        // Parks the panel at its side's edge at once, with no animation.
        scrollPanel(false, 0);
    }

    private AppConfig getAppConfiguration() {
        return PressReaderApp.getInstance().getAppConfiguration();
    }

    /**
     * Targets the same edge position that setItem uses, but animates there over
     * panelAnimationDelay ms and clears search focus.
     */
    public void showPanel() {
        scrollPanel(false, panelAnimationDelay);
    }
}
