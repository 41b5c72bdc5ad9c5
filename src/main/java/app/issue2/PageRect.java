/*
 * Stores a rectangle as integer left, top, width and height, built from numbers, a RectF or text.
 * It converts back to an Android Rect or a scaled RectF, computing right and bottom edges from
 * width and height.
 */
package app.issue2;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import logging.Logger;

/**
 * Describes a rectangle within a page.
 */
public final class PageRect
{
    public int left, top, width, height;

    public PageRect(int left, int top, int width, int height)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public PageRect(RectF rect)
    {
        // Casts truncate toward zero, so 10.9 becomes 10.
        this.left = (int) rect.left;
        this.top = (int) rect.top;
        this.width = (int) rect.width();
        this.height = (int) rect.height();
    }

    public PageRect(String left, String top, String width, String height)
    {
        setRect(left, top, width, height);
    }

    public PageRect(String value)
    {
        // Expects single-space separators and at least four tokens. Fewer throw
        // ArrayIndexOutOfBoundsException, which parse catches.
        String[] values = value.split(" ");
        setRect(values[0], values[1], values[2], values[3]);
    }

    /**
     * Parses a page rect description returning null if an error occurred.
     *
     * @return null if an error occurred parsing the given rect string.
     */
    public static PageRect parse(String string)
    {
        PageRect rect = null;

        try
        {
            rect = new PageRect(string);
        }
        catch (Exception e)
        {
            Logger.error(e);
        }

        return rect;
    }

    /**
     * Returns the rect object described by this page rect.
     */
    public Rect toRect()
    {
        // Width and height become edges: (10, 20, 30, 40) gives Rect(10, 20, 40, 60).
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Returns this page rect object scaled according to the specified scale factor.
     */
    public RectF toRectF(float scale)
    {
        // Scale 2 turns (10, 20, 30, 40) into RectF(20, 40, 80, 120).
        return new RectF(left * scale, top * scale, (left + width) * scale, (top + height) * scale);
    }

    public void setRect(String left, String top, String width, String height)
    {
        this.left = parseValue(left);
        this.top = parseValue(top);
        this.width = parseValue(width);
        this.height = parseValue(height);
    }

    /**
     * Empty or null text gives 0 and plain integers parse directly. Text with a period is read as
     * a float and truncated, so "12.7" gives 12.
     */
    public int parseValue(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            return 0;
        }

        boolean comma = value.contains(",");
        boolean period = value.contains(".");

        // An integer too large for int, such as "3000000000", fails here and falls through to the
        // float parse, whose int cast clamps it to Integer.MAX_VALUE.
        if (!comma && !period)
        {
            try
            {
                return Integer.parseInt(value);
            }
            catch (Throwable e)
            {
                // It's ok, just proceed.
            }
        }

        // A comma decimal such as "12,5" is rejected by Float.parseFloat and yields 0.
        try
        {
            return (int) Float.parseFloat(value);
        }
        catch (Throwable e)
        {
            return 0;
        }
    }

    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }

        if (object == null || getClass() != object.getClass())
        {
            return false;
        }

        PageRect pageRect = (PageRect) object;

        if (left != pageRect.left)
        {
            return false;
        }

        if (top != pageRect.top)
        {
            return false;
        }

        if (width != pageRect.width)
        {
            return false;
        }

        if (height != pageRect.height)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + width;
        result = 31 * result + height;

        return result;
    }
}
