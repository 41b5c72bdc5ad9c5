/*
 * Checks that HexByteFunction, used as the transform of Kotlin's joinToString with no separator
 * and no limit, turns each byte into two lowercase hex digits.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class HexByteFunctionTest {

    @Test
    @SuppressWarnings("unchecked")
    public void analyticsPayloadBytesBecomeTwoLowercaseHexDigitsEach() {
        // 0xff is negative as a signed byte, and zero needs a leading 0 to stay two digits wide;
        // both must still come out as two digits.
        byte[] payload = {0x0a, (byte) 0xff, 0x7f, 0};

        assertEquals("0aff7f00", ArraysKt.joinToString(payload, "", "", "", -1, "...", (Function1) HexByteFunction.INSTANCE));
    }
}
