package app.params;

import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Same body as FragmentAddInitializer; both forward the receiver to one helper.
 */
public final class FragmentAddSetup extends Lambda implements Function1 {
    public static final FragmentAddSetup INSTANCE = new FragmentAddSetup();

    public FragmentAddSetup() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        FragmentTransaction receiver = (FragmentTransaction) obj;
        Intrinsics.checkNotNullParameter(receiver, "$this$add");
        androidx.activity.k_2.s(receiver);
        return Unit.INSTANCE;
    }
}
