/*
 * Helpers that fill a masthead TextView with either a logo image loaded by Glide or text.
 * setMastheadImage chooses the path. A URL that passes the isNotBlank check starts an asynchronous
 * bitmap load: success shows the image as a left drawable with empty text, and failure falls back
 * to the default text. Any other URL shows the default text at once. setMastheadText sets the text
 * and switches to the large font only when the text fits.
 */
package app.publications2;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.ledevoirandroid.R;

import app.display.AppUtils;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public final class MastheadUtils {
    public static final void setMastheadText(TextView $this$setMastheadText, String text) {
        float textSize = $this$setMastheadText.getResources().getDimension(R.dimen.publication_details_masthead_large_font);
        // Measuring uses a copy of the view's paint, so the view is not changed before the size is
        // chosen.
        Paint paint = new Paint($this$setMastheadText.getPaint());
        paint.setTextSize(textSize);
        float maxWidth = $this$setMastheadText.getResources().getDimension(R.dimen.publication_details_masthead_max_width);
        // Use the large font only when the text fits the maximum width
        if (paint.measureText(text) < maxWidth) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getDimension, which returns pixels.
            // When the text is too wide, the view keeps whatever size it already had.
            $this$setMastheadText.setTextSize(0, textSize);
        }
        $this$setMastheadText.setText(text);
    }

    public static final void setMastheadImage(TextView $this$setMastheadImage, String urlPath, String defaultText) {
        if (androidx.activity.k_2.isNotBlank(urlPath)) {
            RequestBuilder request = Glide.with($this$setMastheadImage.getContext()).asBitmap().load(urlPath);
            request.into(new CustomTarget() {
                @Override
                public final void onResourceReady(Object resource, Transition transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    BitmapDrawable bitmapDrawable = new BitmapDrawable($this$setMastheadImage.getContext().getResources(), bitmap);
                    $this$setMastheadImage.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
                    // The padding is 8 multiplied by AppUtils.density and truncated to int; for
                    // example, 16 px when density is 2.0.
                    $this$setMastheadImage.setCompoundDrawablePadding((int) (8.0f * AppUtils.density));
                    MastheadUtils.setMastheadText($this$setMastheadImage, "");
                }

                @Override
                public final void onLoadFailed(Drawable errorDrawable) {
                    // Any drawable from an earlier load is removed, so the default text does not
                    // appear beside an old image.
                    $this$setMastheadImage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    MastheadUtils.setMastheadText($this$setMastheadImage, defaultText);
                }

                @Override
                public final void onLoadCleared(Drawable placeholder) {
                }
            });
            return;
        }
        TextView $this$apply2 = $this$setMastheadImage;
        $this$apply2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setMastheadText($this$apply2, defaultText);
    }
}
