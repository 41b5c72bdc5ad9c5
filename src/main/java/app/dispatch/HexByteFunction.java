/*
 * Converts a boxed number to a two-character lowercase hexadecimal string. It masks the number's
 * byte value into 0..255, formats it in radix 16, and left-pads it with zeros, so every result is
 * exactly two characters. The stateless singleton INSTANCE can be shared.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.collections.IntIterator;
import kotlin.text.CharsKt;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;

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
        // The mask turns a negative byte into its unsigned value, for example -1 becomes 255 and
        // so "ff", rather than a negative hex string.
        int value = ((Number) obj).byteValue() & 255;
        CharsKt.checkRadix(16);
        String num = Integer.toString(value, 16);
        Intrinsics.checkNotNullExpressionValue(num, "toString(this, checkRadix(radix))");
        // Counts the zeros still needed, for example value 10 gives "a", so length is 1 and the
        // result is "0a"; values of 16 and up need none.
        int length = 2 - num.length();
        CharSequence charSequence = num;
        if (length > 0) {
            StringBuilder sb = new StringBuilder(2);
            IntIterator it = new IntRange(1, length).iterator();
            while (it.hasNext()) {
                it.nextInt();
                sb.append('0');
            }
            sb.append((CharSequence) num);
            charSequence = sb;
        }
        return charSequence.toString();
    }
}
