// Stands in for the Google Play services flag that Play Core's merged value provider in
// app.oblanex.AssetPackUtils reads (renamed package kept): a long flag; nothing here sets it, so it
// reads 0.
package app.flags;

import java.util.function.Supplier;

public final class FlagSource {
    public static final FlagSource INSTANCE = new FlagSource();
    public static final Supplier<FlagSource> SUPPLIER = () -> INSTANCE;

    public final long value = 0L;

    public long getLongValue() {
        return value;
    }
}
