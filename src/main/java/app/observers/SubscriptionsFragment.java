/*
 * Shows the user's subscriptions screen. Its binding comes from the shared
 * SubscriptionsBindingInflater. Once the binding exists, it pulls dependencies from the app
 * component and gets a BundleViewModel from this fragment's own store. It then observes five of
 * that model's LiveData streams for the view's lifetime and wires the toolbar and loading-view
 * buttons. The toolbarHidden flag links setToolbarHidden and onBindingCreated, so it can be set
 * before or after the view exists. The remaining helpers build row views for subscription details,
 * and setSwitchChecked hands switches that are not yet attached to a SwitchAttachListener.
 */
package app.observers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.display.AppUtils;
import app.reading.fragments.BaseBindingFragment;
import app.settings2.AppConfig;
import app.analytics2.CompositeAnalyticsTracker;
import app.events.BundleViewModel;
import app.authorization.ui.SwitchClickListener;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;

import kotlin.jvm.functions.Function3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ui.binding2.SettingsBinding;

import app.di6.AppComponent;
import app.di6.AppComponentImpl;
import androidx.viewbinding.ViewBinding;

public final class SubscriptionsFragment extends BaseBindingFragment {
    public static final int DEFAULT_FLAG = 0;
    public ViewModelProvider.Factory viewModelFactory;
    public BundleViewModel viewModel;
    public CompositeAnalyticsTracker analytics;
    /**
     * Cleared in onDestroyView so its entries do not outlive the views they refer to.
     */
    public HashMap<String, SettingsSwitchView> switchViews;
    public AppConfig appConfiguration;
    public boolean toolbarHidden;
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * Always true, and returned by shouldBindInCreateView.
     */
    public final boolean retainsBinding;
    public static final int VISIBLE = 0;

    public SubscriptionsFragment() {
        super(null);
        this.switchViews = new HashMap<>();
        this.retainsBinding = true;
    }

    @Override
    public Function3<LayoutInflater, ViewGroup, Boolean, SettingsBinding> getBindingInflater() {
        return SubscriptionsBindingInflater.INSTANCE;
    }

    @Override
    public boolean shouldBindInCreateView() {
        return this.retainsBinding;
    }

    @Override
    public void onBindingCreated(final ViewBinding viewBinding) {
        final SettingsBinding settingsBinding = (SettingsBinding)viewBinding;

        // Assumes the holder's component is an AppComponentImpl; any other implementation causes a
        // ClassCastException.
        final AppComponentImpl component = (AppComponentImpl)AppComponent.ComponentHolder.INSTANCE.getComponent();
        this.viewModelFactory = component.mapViewModelFactoryProvider.get();
        this.analytics = component.compositeTrackerProvider.get();
        this.appConfiguration = component.appConfigProvider.get();

        // Scoping the provider to this fragment's ViewModelStore returns the same BundleViewModel
        // for as long as that store lives, including across configuration changes.
        final ViewModelProvider supportViewModelProvider = new ViewModelProvider(this.getViewModelStore(), this.viewModelFactory);
        this.viewModel = supportViewModelProvider.get(BundleViewModel.class);

        // Uses the view lifecycle owner so each observer is dropped when the view is destroyed and
        // is not registered twice when the view is recreated.
        this.viewModel.errorDialog.observe(this.getViewLifecycleOwner(), new FragmentObserver(this, 0));

        this.viewModel.isLoading.observe(this.getViewLifecycleOwner(), new DispatchingObserver(this, 0));

        this.viewModel.subscriptions.observe(this.getViewLifecycleOwner(), new ChangeObserver(this, 0));

        this.viewModel.compositeState.observe(this.getViewLifecycleOwner(), new ObserverDispatcher2(this, 0));

        this.viewModel.needsSubscription.observe(this.getViewLifecycleOwner(), new ObserverDispatcher(this, 0));

        final Toolbar toolbar = ((SettingsBinding)this.getBinding()).toolbar;
        int visibility;
        // 8 is View.GONE and 0 is View.VISIBLE, so a hidden toolbar also gives up its layout
        // space.
        if (this.toolbarHidden) {
            visibility = 8;
        }
        else {
            visibility = 0;
        }
        toolbar.setVisibility(visibility);

        ((SettingsBinding)this.getBinding()).toolbar.setNavigationOnClickListener(new SwitchClickListener(this, 1));
        settingsBinding.loadingView.getButton().setOnClickListener(new com.appboy.ui.inappmessage.views.b_2(this, 1));
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Fetched here as well because onAttach runs before the view and its binding exist;
        // showPaywall is skipped when no activity is available.
        this.analytics = ((AppComponentImpl)AppComponent.ComponentHolder.INSTANCE.getComponent()).compositeTrackerProvider.get();
        final FragmentActivity activity = this.getActivity();
        if (activity != null) {
            final CompositeAnalyticsTracker analytics = this.analytics;
            analytics.showPaywall(activity);
        }
    }

    // Upper-cases the first character, preferring its title-case form.
    public final String capitalize(final String s) {
        // Empty strings and strings whose first character is not lowercase are returned unchanged;
        // a null argument fails on length().
        if (s.length() > 0) {
            final char char1 = s.charAt(0);
            if (Character.isLowerCase(char1)) {
                final StringBuilder sb = new StringBuilder();
                final char titleCase = Character.toTitleCase(char1);
                // Title case differs from upper case only for some characters, such as the dz
                // digraph ǆ, whose title case is ǅ rather than Ǆ; for "hello" both give 'H', so
                // the default-locale path returns "Hello".
                if (titleCase != Character.toUpperCase(char1)) {
                    sb.append(titleCase);
                }
                else {
                    final String substring = s.substring(0, 1);
                    final Locale default1 = Locale.getDefault();
                    final String upperCase = substring.toUpperCase(default1);
                    sb.append(upperCase);
                }
                final String substring2 = s.substring(1);
                sb.append(substring2);
                String s2 = sb.toString();
                return s2;
            }
        }
        return s;
    }

    public final void applyBlockMargin(final View view) {
        // Width is match_parent and height is wrap_content. Any existing layout params
        // on the view are replaced.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // getDimensionPixelOffset truncates the pixel size to an int.
        layoutParams.bottomMargin = view.getResources().getDimensionPixelOffset(R.dimen.settings_block_bottom_margin);
        view.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
    }

    /**
     * Builds a labelled date row; b selects the expiry header, otherwise the billing-date header
     * is used.
     */
    public final SettingsPropertyView createBillingRow(final Date date, final boolean b, final Context context) {
        int n;
        if (b) {
            n = R.string.subscription_expires_header;
        }
        else {
            n = R.string.subscription_billing_date_header;
        }
        final SettingsPropertyView settingsPropertyView = new SettingsPropertyView(context);
        settingsPropertyView.getName().setText(n);
        // The pattern pads the day to two digits and spells out the month in the default locale;
        // for example, day 5 prints as "05" followed by the full month name and the four-digit
        // year.
        settingsPropertyView.getValue().setText((CharSequence)new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(date));
        return settingsPropertyView;
    }

    public final String getSubtitle(final boolean b, final boolean b2) {
        // b takes precedence: (true, any) gives the unlimited subtitle, (false, true) gives the
        // trial subtitle, and (false, false) gives null, which callers must handle.
        if (!b) {
            if (!b2) {
                return null;
            }
            return this.getString(R.string.subscription_trial_subtitle);
        }
        else {
            return this.getString(R.string.subscription_unlimited_subtitle);
        }
    }

    public final SettingsPropertyView createTitleRow(final String s, final String s2, final Context context) {
        final SettingsPropertyView settingsPropertyView = new SettingsPropertyView(context);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so a two-line name can grow the row.
        settingsPropertyView.getPropertyView().getLayoutParams().height = -2;
        // Converts 16 dp to pixels with AppUtils.density and truncates; for example, a density of
        // 2.0 gives 32 px of top and bottom padding.
        final int n = (int)(16 * AppUtils.density);
        final View propertyView = settingsPropertyView.getPropertyView();
        propertyView.setPadding(propertyView.getPaddingLeft(), n, propertyView.getPaddingRight(), n);
        settingsPropertyView.getName().setText((CharSequence)s);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension, because that method
        // already returns pixels.
        settingsPropertyView.getName().setTextSize(0, context.getResources().getDimension(R.dimen.settings_property_big_name_size));
        settingsPropertyView.getName().setTypeface(Typeface.create(Typeface.SANS_SERIF, 1));
        settingsPropertyView.getName().setMaxLines(2);
        settingsPropertyView.getValue().setText((CharSequence)s2);
        // A null s2 yields 0, which fails the != 0 test and gives 8 (GONE); any non-null value
        // makes the value visible.
        settingsPropertyView.getValue().setVisibility(((s2 == null) ? 0 : 1) != 0 ? SubscriptionsFragment.VISIBLE : 8);
        // 4 is View.INVISIBLE, so the divider is not drawn but still keeps its space.
        settingsPropertyView.getDivider().setVisibility(4);
        return settingsPropertyView;
    }

    /**
     * Stores the flag; without a view yet, onBindingCreated applies it when the view is made.
     */
    public final void setToolbarHidden(final boolean toolbarHidden) {
        this.toolbarHidden = toolbarHidden;
        if (this.getView() == null) return;
        final Toolbar toolbar = ((SettingsBinding)this.getBinding()).toolbar;
        toolbar.setVisibility(!toolbarHidden ? 0 : 8);
    }

    // Defers the change until the switch is attached to a window.
    public final void setSwitchChecked(final SwitchCompat switchCompat, final boolean b) {
        // A null window token means the switch is not attached yet; each such call adds its own
        // one-shot listener.
        if (switchCompat.getWindowToken() == null) {
            switchCompat.addOnAttachStateChangeListener((View.OnAttachStateChangeListener)new SwitchAttachListener(switchCompat, this, b));
        }
        else if (switchCompat.isChecked() != b) {
            switchCompat.setChecked(b);
            // Puts the thumb and track straight into the new state instead of animating the
            // change.
            switchCompat.jumpDrawablesToCurrentState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.switchViews.clear();
    }

    public final AppConfig getAppConfiguration() {
        final AppConfig appConfiguration = this.appConfiguration;
        return appConfiguration;
    }

}
