/*
 * Builds the view binding for the subscriptions screen. It inflates the my_subscriptions layout,
 * optionally attaches it to the given parent, then looks up each required child view in turn. When
 * every lookup succeeds, it wraps the root and the found views in a SettingsBinding. The first
 * missing view ends the chain and raises an exception that names that view's id. One shared
 * INSTANCE serves as a three-argument function that callers invoke as (inflater, parent, attach).
 */
package app.observers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.oblanex.AssetPackUtils;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import kotlin.jvm.functions.Function3;

import ui.binding2.SettingsBinding;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SubscriptionsBindingInflater extends FunctionReferenceImpl implements Function3 {
    public static final SubscriptionsBindingInflater INSTANCE;

    static {
        // Holds no per-call state, so one eagerly created instance serves every caller.
        INSTANCE = new SubscriptionsBindingInflater();
    }

    public SubscriptionsBindingInflater() {
        // Gives FunctionReferenceImpl the arity 3 and the owner class, member name and JVM
        // signature that describe this function reference; invoke does not read them.
        super(3, SettingsBinding.class, "inflate",
                "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/evsanor/pressreader/android/accounts/databinding/MySubscriptionsBinding;",
                0);
    }

    @Override
    public final Object invoke(final Object o, final Object o1, final Object o2) {
        final LayoutInflater layoutInflater = (LayoutInflater)o;
        final ViewGroup viewGroup = (ViewGroup)o1;
        // Unboxing throws a NullPointerException if the third argument is null.
        final boolean b = (Boolean)o2;
        // Inflates with attachToRoot false, so the parent only supplies layout params; when
        // attaching is requested, the next lines do it explicitly.
        final View inflate = layoutInflater.inflate(R.layout.my_subscriptions, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        // Tracks the id of the view being looked up, for the error message.
        int missingId = R.id.collections_list;
        // Lookups run in a fixed order; the scroll view is only checked for presence and is not
        // passed to the binding.
        if ((NestedScrollView)AssetPackUtils.findChildViewById(inflate, R.id.collections_list) != null) {
            missingId = R.id.data_container;
            final LinearLayout linearLayout = (LinearLayout)AssetPackUtils.findChildViewById(inflate, R.id.data_container);
            if (linearLayout != null) {
                missingId = R.id.data_status_view;
                final LoadingStatusView loadingStatusView = (LoadingStatusView)AssetPackUtils.findChildViewById(inflate, R.id.data_status_view);
                if (loadingStatusView != null) {
                    missingId = R.id.no_subscriptions_text;
                    final TextView textView = (TextView)AssetPackUtils.findChildViewById(inflate, R.id.no_subscriptions_text);
                    if (textView != null) {
                        missingId = R.id.sign_in_action_view;
                        final SettingsActionView settingsActionView = (SettingsActionView)AssetPackUtils.findChildViewById(inflate, R.id.sign_in_action_view);
                        if (settingsActionView != null) {
                            missingId = R.id.sign_in_block;
                            final SettingsBlockView settingsBlockView = (SettingsBlockView)AssetPackUtils.findChildViewById(inflate, R.id.sign_in_block);
                            if (settingsBlockView != null) {
                                missingId = R.id.subscription_list_layout;
                                final LinearLayout linearLayout2 = (LinearLayout)AssetPackUtils.findChildViewById(inflate, R.id.subscription_list_layout);
                                if (linearLayout2 != null) {
                                    missingId = R.id.toolbar;
                                    final Toolbar toolbar = (Toolbar)AssetPackUtils.findChildViewById(inflate, R.id.toolbar);
                                    if (toolbar != null) {
                                        // Assumes the layout's top element is a CoordinatorLayout;
                                        // otherwise the cast throws a ClassCastException.
                                        return new SettingsBinding((CoordinatorLayout)inflate, linearLayout, loadingStatusView, textView, settingsActionView, settingsBlockView, linearLayout2, toolbar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId was set just before the lookup that failed, so it names that view; for
        // example, if only the toolbar is absent, every earlier branch passed and missingId is
        // R.id.toolbar.
        final String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
