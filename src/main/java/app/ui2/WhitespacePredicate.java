package app.ui2;

import ip.l_2;

import jp.i_2;
import jp.k_2;

public final class WhitespacePredicate extends k_2 implements l_2 {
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
