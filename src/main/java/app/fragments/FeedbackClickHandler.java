/*
 * Menu-item action that starts the feedback flow from the activity hosting a router fragment.
 * MenuConfig uses its single shared instance for the send-feedback entry.
 */
package app.fragments;

import androidx.fragment.app.FragmentActivity;

import app.feedback.FeedbackLauncher;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class FeedbackClickHandler extends Lambda implements Function4 {
    public static final FeedbackClickHandler instance = new FeedbackClickHandler();

    public FeedbackClickHandler() {
        super(4);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        FragmentActivity activity;
        RouterFragment fragment = (RouterFragment) obj;
        Service service = (Service) obj2;
        ((Boolean) obj3).booleanValue();
        // A null fragment, or one with no activity, turns the click into a no-op.
        if (fragment != null && (activity = fragment.getActivity()) != null) {
            FeedbackLauncher.instance.launch(activity, null);
        }
        return Unit.INSTANCE;
    }
}
