/*
 * A shared callback that ignores its one argument and returns Unit; loadAllIssuesIfNeeded passes
 * it to fetchIssues because nothing waits for that result.
 */
package app.catalog2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DiscardAllIssuesCallback extends Lambda implements Function1 {
   public static final DiscardAllIssuesCallback INSTANCE = new DiscardAllIssuesCallback();

   @Override
   public final Object invoke(Object value) {
      return Unit.INSTANCE;
   }

   public DiscardAllIssuesCallback() {
      super(1);
   }
}
