package app.dispatch;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.IntIterator;

/**
 * Formats a byte as a lowercase hex string padded to two digits.
 */
public final class HexByteFunction extends Lambda implements Function1 {
    public static final HexByteFunction INSTANCE = new HexByteFunction();

    public HexByteFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // Masking with 255 turns negative bytes into 0..255; e.g. -1 becomes 255, giving "ff".
        int value = ((Number) obj).byteValue() & 255;
        ba.c_2.m(16);
        String num = Integer.toString(value, 16);
        jp.i_2.e(num, "toString(this, checkRadix(radix))");
        // Missing digits to reach width two; 0 or negative means no padding, e.g. 10 gives "a"
        // padded to "0a".
        int length = 2 - num.length();
        CharSequence charSequence = num;
        if (length > 0) {
            StringBuilder sb = new StringBuilder(2);
            IntIterator it = new op.f_2(1, length).iterator();
            while (((op.e) it).c) {
                it.a();
                sb.append('0');
            }
            sb.append((CharSequence) num);
            charSequence = sb;
        }
        return charSequence.toString();
    }
}
