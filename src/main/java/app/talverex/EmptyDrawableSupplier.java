package app.talverex;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function0;

/**
 * Stateless shared supplier whose invoke always returns null, so callers get no drawable.
 */
public final class EmptyDrawableSupplier implements Function0 {
    public static final EmptyDrawableSupplier INSTANCE = new EmptyDrawableSupplier();


    @Override
    public final Object invoke() {
        // Reads the shared default tint; the value itself is not used.
        final ColorDrawable tint = ArticleDetailsView.DEFAULT_TINT;
        return null;
    }


}
