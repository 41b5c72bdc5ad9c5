package app.ui2;

import kotlin.jvm.functions.Function1;

import jp.i_2;
import kotlin.jvm.internal.Lambda;

public final class WhitespacePredicate extends Lambda implements Function1 {
    public static final WhitespacePredicate INSTANCE = new WhitespacePredicate();

    public WhitespacePredicate() {
        super(1);
    }

    // True for characters whose code is at most that of the space character.
    @Override
    public final Object invoke(Object obj) {
        // Compares the character with code 32, so tabs, newlines and other control characters also
        // match.
        if (i_2.h(((Character) obj).charValue(), 32) <= 0) {
            return true;
        }
        return false;
    }
}
