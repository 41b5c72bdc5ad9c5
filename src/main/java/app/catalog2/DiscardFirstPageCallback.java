/*
 * A shared callback that ignores its one argument and returns Unit; loadFirstPageAndObserve passes
 * it to fetchIssues and observes the subject separately.
 */
package app.catalog2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DiscardFirstPageCallback extends Lambda implements Function1 {
   public static final DiscardFirstPageCallback INSTANCE = new DiscardFirstPageCallback();

   @Override
   public final Object invoke(Object value) {
      return Unit.INSTANCE;
   }

   public DiscardFirstPageCallback() {
      super(1);
   }
}
