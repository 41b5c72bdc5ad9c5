/*
 * Builds an ad View for an AdUnit and reports its size and load progress through callbacks;
 * release belongs to the same contract. The two shorter createAdView overloads go through
 * Defaults.createAdView. There, bits of a mask pick shared do-nothing singletons for the callbacks
 * the caller left out, and the result is forwarded to the full six-argument method that
 * implementations provide.
 */
package ui.ad;

import android.content.Context;
import android.view.View;

import app.ads.AdUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public interface AdViewFactory {

    void release();

    /**
     * Creates the view for the given ad item.
     */
    View createAdView(Context context, AdUnit item, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction);

    /**
     * Creates the view for the given ad item with the default no-op callbacks.
     */
    default View createAdView(Context context, AdUnit item) {
        // The mask 4|8|16|32 = 60 selects the default for all four callbacks. The trailing null
        // fills the unused last parameter.
        return Defaults.createAdView(this, context, item, null, null, null, null, 4 | 8 | 16 | 32, null);
    }

    /**
     * Creates the view for the given ad item, reporting its size to onAdSize.
     */
    default View createAdView(Context context, AdUnit item, Function2<? super Integer, ? super Integer, Unit> onAdSize) {
        // The mask 8|16|32 = 56 leaves bit 4 clear, so the caller's onAdSize is passed through
        // while the other three callbacks take defaults.
        return Defaults.createAdView(this, context, item, onAdSize, null, null, null, 8 | 16 | 32, null);
    }

    // Fills in the default callbacks selected by the bit mask
    final class Defaults {
        /**
         * Bits 4, 8, 16 and 32 each select the shared no-op instance for onAdSize,
         * onPreLoadAction, onReadyAction and onFailAction respectively.
         */
        public static View createAdView(AdViewFactory factory, Context context, AdUnit item, Function2 onAdSize, Function0 onPreLoadAction, Function0 onReadyAction, Function0 onFailAction, int i, Object obj) {
            Function2 onAdSize2 = (i & 4) != 0 ? (Function2) DefaultAdSizeListener.INSTANCE : onAdSize;
            Function0 onPreLoadAction2 = (i & 8) != 0 ? (Function0) DefaultPreLoadAction.INSTANCE : null;
            Function0 onReadyAction2 = (i & 16) != 0 ? (Function0) DefaultReadyAction.INSTANCE : null;
            Function0 onFailAction2 = (i & 32) != 0 ? (Function0) DefaultFailAction.INSTANCE : null;
            return factory.createAdView(context, item, onAdSize2, onPreLoadAction2, onReadyAction2, onFailAction2);
        }

        /**
         * A singleton zero-argument Kotlin Lambda (super(0) sets the arity) that returns Unit and
         * does nothing else.
         */
        private static final class DefaultPreLoadAction extends Lambda implements Function0 {

            public static final DefaultPreLoadAction INSTANCE = new DefaultPreLoadAction();

            public DefaultPreLoadAction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return Unit.INSTANCE;
            }
        }

        private static final class DefaultReadyAction extends Lambda implements Function0 {

            public static final DefaultReadyAction INSTANCE = new DefaultReadyAction();

            public DefaultReadyAction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return Unit.INSTANCE;
            }
        }

        private static final class DefaultFailAction extends Lambda implements Function0 {
            public static final DefaultFailAction INSTANCE = new DefaultFailAction();

            public DefaultFailAction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return Unit.INSTANCE;
            }
        }

        /**
         * Two-argument size listener. It unboxes width and height as Number, so arguments of any
         * other type would throw ClassCastException, and then returns Unit.
         */
        private static final class DefaultAdSizeListener extends Lambda implements Function2 {
            public static final DefaultAdSizeListener INSTANCE = new DefaultAdSizeListener();

            public DefaultAdSizeListener() {
                super(2);
            }

            @Override
            public final Object invoke(Object width, Object height) {
                int unused = ((Number) width).intValue();
                int unused2 = ((Number) height).intValue();
                return Unit.INSTANCE;
            }
        }
    }
}
