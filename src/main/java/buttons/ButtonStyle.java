package buttons;

import com.evsanor.ledevoirandroid.R;

/**
 * Look of a button built in code: the theme attribute of the button style it is created with.
 */
public enum ButtonStyle {
    PRIMARY(R.attr.materialButtonStyle);

    public final int styleAttr;

    ButtonStyle(int styleAttr) {
        this.styleAttr = styleAttr;
    }
}
