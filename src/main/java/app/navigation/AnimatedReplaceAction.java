/*
 * Stateless one-argument function, shared through instance, that sets scale-fade enter and exit
 * animations on a FragmentTransaction. The two-argument setCustomAnimations leaves the pop
 * animations at zero, so this adds no animation when going back.
 */
package app.navigation;

import androidx.fragment.app.FragmentTransaction;

import com.evsanor.ledevoirandroid.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AnimatedReplaceAction extends Lambda implements Function1 {
    public static final AnimatedReplaceAction instance = new AnimatedReplaceAction();

    public AnimatedReplaceAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        FragmentTransaction transaction = (FragmentTransaction) obj;
        transaction.setCustomAnimations(R.anim.scale_fade_in, R.anim.scale_fade_out);
        return Unit.INSTANCE;
    }
}
