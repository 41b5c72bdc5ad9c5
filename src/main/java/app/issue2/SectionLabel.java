/*
 * Keeps a section name with its first letter capitalized, together with a ratio and an item list.
 */
package app.issue2;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Stores the text label for a section.
 */
public final class SectionLabel
{
    public String name;  // The section name.
    public float ratio;
    public final ArrayList items;

    /**
     * A single Paint shared by every label.
     */
    public static final Paint PAINT = new Paint();

    public SectionLabel(String name)
    {
        items = new ArrayList();

        // Null becomes empty, so the name set here is never null.
        if (name == null)
            name = "";

        this.name = name;

        // Capitalize first letter.
        if (this.name.length() > 0)
        {
            if (this.name.length() > 1)
            {
                // Only the first character is uppercased, using the default locale; the rest is
                // kept.
                this.name = this.name.substring(0, 1).toUpperCase() + this.name.substring(1);
            }
            else
            {
                this.name = this.name.toUpperCase();
            }
        }
    }

}
