/*
 * Reads integer and string resources through the held Context, so callers look up values by
 * resource id without handling the Context themselves.
 */
package app.connection;

import android.content.Context;

import jp.Intrinsics;

public final class ResourceProvider {
    public final Context context;

    public ResourceProvider(Context context) {
        this.context = context;
    }

    public final int getInt(int resId) {
        return this.context.getResources().getInteger(resId);
    }

    public final String getString(int resId) {
        String string = this.context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(resId)");
        return string;
    }
}
