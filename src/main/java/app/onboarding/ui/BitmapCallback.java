/*
 * Function1 callback that takes a loaded Bitmap and puts it into the publication cell captured at
 * construction.
 */
package app.onboarding.ui;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import kotlin.jvm.functions.Function1;

import jp.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class BitmapCallback extends Lambda implements Function1 {
   public final PublicationCell cell;

   public BitmapCallback(PublicationCell cell) {
      super(1);
      this.cell = cell;
   }

   @Override
   public final Object invoke(Object value) {
      Bitmap bitmap = (Bitmap)value;
      Intrinsics.f(bitmap, "bitmap");
      this.cell.setBitmap(bitmap);
      return Unit.INSTANCE;
   }
}
