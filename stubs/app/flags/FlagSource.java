// Stands in for the Google Play services flag that Play Core's merged value provider in
// app.oblanex.AssetPackUtils reads (renamed package kept): a long flag with the value it is given.
package app.flags;

import java.util.function.Supplier;

public final class FlagSource {
    public static final FlagSource INSTANCE = new FlagSource();
    public static final Supplier<FlagSource> SUPPLIER = () -> INSTANCE;

    public volatile long value;

    public long getLongValue() {
        return value;
    }
}
