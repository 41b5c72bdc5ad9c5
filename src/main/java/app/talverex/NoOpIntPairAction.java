/*
 * Shared two-argument function that ignores both arguments and always returns null.
 */
package app.talverex;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function2;

public final class NoOpIntPairAction implements Function2 {
    public static final NoOpIntPairAction INSTANCE = new NoOpIntPairAction();


    @Override
    public final Object invoke(final Object p0, final Object p1) {
        final ColorDrawable tint = ArticleDetailsView.DEFAULT_TINT;
        return null;
    }
}
