/*
 * Function object that switches the radio toolbar from the masthead image to the text title. It
 * shows the title view and hides the masthead view, both taken from the fragment's view binding,
 * then returns Unit.
 */
package app.radio;

import android.widget.ImageView;
import android.widget.TextView;

import app.databinding.RadioFragmentBinding;
import app.reading.fragments.BaseBindingFragment;
import util.BundleUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ToolbarHider extends Lambda<Unit> implements Function0<Unit> {

    public final RadioFragment fragment;

    public ToolbarHider(RadioFragment radioFragment) {
        super(0);
        this.fragment = radioFragment;
    }

    @Override
    public final Unit invoke() {
        BaseBindingFragment baseBindingFragment = this.fragment;
        RadioFragment.Companion companion = RadioFragment.companion;
        // Reads the binding through the base class and casts it to RadioFragmentBinding. The
        // binding must exist when this runs, so invoke it only while the fragment's views are
        // alive.
        TextView textView = ((RadioFragmentBinding) baseBindingFragment.getBinding()).radioToolbarTitle;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.radioToolbarTitle");
        BundleUtils.show(textView);
        // This reads the same binding again, through the fragment's own getBinding.
        ImageView imageView = this.fragment.getBinding().radioToolbarMasthead;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.radioToolbarMasthead");
        BundleUtils.hide(imageView);
        return Unit.INSTANCE;
    }
}
