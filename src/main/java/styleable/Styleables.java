/*
 * Exposes the NewspaperRenderView styleable attribute array as a Java constant.
 */
package styleable;

import com.evsanor.ledevoirandroid.R;

public final class Styleables {
    public static final int[] NEWSPAPER_RENDER_VIEW = R.styleable.NewspaperRenderView;
}
