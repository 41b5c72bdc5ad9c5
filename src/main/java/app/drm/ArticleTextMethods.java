/*
 * Supplies one shared factory that builds a text movement method by wrapping a MultiTaskHandler
 * created for the given context with the value 8.
 */
package app.drm;

import android.content.Context;
import android.text.method.MovementMethod;

import app.dispatch3.MultiTaskHandler;
import app.textmethods.TextMethods;

public final class ArticleTextMethods extends TextMethods {
   public static final MovementMethodFactory movementMethodFactory = new MovementMethodFactory();

   public static final class MovementMethodFactory {
      public final MovementMethod createMovementMethod(Context context) {
         return TextMethods.wrap(new MultiTaskHandler(context, 8));
      }
   }
}
