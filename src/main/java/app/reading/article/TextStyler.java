/*
 * Applies article text sizes, fonts and colors to TextViews, scaled by a user text level kept in
 * reader settings. Each size is a fixed base in sp plus getScaleOffset, the stored level times the
 * configured step. increaseScale and decreaseScale move that level within -3 to 3, save it and
 * post TextScaleChanged. Custom fonts and colors apply only when the build configuration enables
 * them. Static state is read from PressReaderApp when the class loads, so the app and its
 * configuration must exist before first use.
 */
package app.reading.article;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import app.settings2.ReaderSettings;
import androidx.core.content.res.ResourcesCompat;
import bus.EventBus;

public final class TextStyler
{

    /**
     * Shared instance through which the static helpers and the instance methods reach
     * getScaleOffset.
     */
    public static final TextStyler instance;

    /**
     * Body base size read once at class load; later configuration changes do not reach it.
     */
    public static final int baseTextSize;

    /**
     * Example: level 2 and step 2 give a bold title of 24 sp.
     */
    public static void styleTitle(TextView titleTextView)
    {
        if (titleTextView != null)
        {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20 + instance.getScaleOffset());

            titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Lowers the level only while it is above -3, so -3 is the floor; at the floor nothing is
     * saved and no event is posted. apply() writes the preference asynchronously, and the event is
     * posted immediately after.
     */
    public final void decreaseScale()
    {
        final ReaderSettings readerSettings;
        int textScale;

        readerSettings = PressReaderApp.getInstance().getServerConfig();
        textScale = readerSettings.getTextViewScale();

        if (textScale > -3)
        {
            textScale -= 1;

            readerSettings.prefs.edit().putInt("text_view_scale_native", textScale).apply();

            EventBus.instance.post(new TextScaleChanged());
        }
    }

    /**
     * Both values are read on every call. Example: level -3 and step 2 give -6, shrinking every
     * style by 6 sp.
     */
    public final int getScaleOffset()
    {
        final ReaderSettings readerSettings;

        readerSettings = PressReaderApp.getInstance().getServerConfig();
        final int scaleSize = PressReaderApp.getInstance().getAppConfiguration().readingSettings.textScalingStep;
        return readerSettings.getTextViewScale() * scaleSize;
    }

    /**
     * Runs on first use of the class and needs PressReaderApp.getInstance() with its app
     * configuration already available.
     */
    static
    {
        instance = new TextStyler();
        baseTextSize = PressReaderApp.getInstance().getAppConfiguration().readingSettings.bodyTextDefaultSize;
    }

    /**
     * Mirror of decreaseScale with a ceiling of 3; together they allow seven levels, -3 through 3.
     */
    public final void increaseScale()
    {
        final ReaderSettings readerSettings;
        int textScale;

        readerSettings = PressReaderApp.getInstance().getServerConfig();
        textScale = readerSettings.getTextViewScale();

        if (textScale < 3)
        {
            textScale += 1;

            readerSettings.prefs.edit().putInt("text_view_scale_native", textScale).apply();

            EventBus.instance.post(new TextScaleChanged());
        }
    }

    /**
     * The headline gets 26 sp plus offset and falls back to default bold without custom fonts. The
     * sub-headline gets 18 sp and 1.2 line spacing either way. A null view is skipped, and the
     * body is styled last through styleBody.
     */
    public final void styleArticleHeader(TextView headlineTextView, TextView subHeadlineTextView, TextView bodyTextView)
    {
        if (headlineTextView != null)
        {
            headlineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, instance.getScaleOffset() + 26);

            if (usesCustomFonts())
            {
                headlineTextView.setTypeface(ResourcesCompat.getFont(headlineTextView.getContext(), R.font.headline_font));

                headlineTextView.setTextColor(
                    ResourcesCompat.getColor(headlineTextView.getContext().getResources(), R.color.headline, null)
                );
            }
            else
            {
                headlineTextView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        if (subHeadlineTextView != null)
        {
            subHeadlineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, instance.getScaleOffset() + 18);

            if (usesCustomFonts())
            {
                subHeadlineTextView.setTypeface(ResourcesCompat.getFont(subHeadlineTextView.getContext(), R.font.sub_headline_font));
                subHeadlineTextView.setTextColor(
                    ResourcesCompat.getColor(subHeadlineTextView.getContext().getResources(), R.color.sub_headline, null)
                );
            }

            subHeadlineTextView.setLineSpacing(0, 1.2f);
        }

        styleBody(bodyTextView);
    }

    /**
     * The byline gets 14 sp plus offset; without custom fonts its typeface and color are left
     * unchanged.
     */
    public final void styleByline(TextView bylineTextView)
    {
        if (bylineTextView != null)
        {
            bylineTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + instance.getScaleOffset());

            if (usesCustomFonts())
            {
                bylineTextView.setTypeface(ResourcesCompat.getFont(bylineTextView.getContext(), R.font.byline_font));
                bylineTextView.setTextColor(
                    ResourcesCompat.getColor(bylineTextView.getContext().getResources(), R.color.byline, null));
            }
        }
    }

    public final void styleKicker(TextView kickerTextView)
    {
        if (kickerTextView != null)
        {
            final int textSizeOffset = instance.getScaleOffset();

            // A null typeface with BOLD makes TextView use the default typeface in bold, whatever
            // family was set before.
            kickerTextView.setTypeface(null, Typeface.BOLD);
            kickerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeOffset + 22);
            kickerTextView.setLineSpacing(0, 1.2f);
        }
    }

    /**
     * The caption gets 14 sp plus offset and 1.1 line spacing, with no font change.
     */
    public final void styleCaption(TextView captionTextView)
    {
        if (captionTextView != null)
        {
            captionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + instance.getScaleOffset());
            captionTextView.setLineSpacing(0, 1.1f);
        }
    }

    /**
     * Applies 18 sp plus offset in default bold, without consulting the custom-font setting.
     */
    public final void styleBoldSmall(TextView textView)
    {
        if (textView != null)
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + instance.getScaleOffset());
            textView.setTypeface(Typeface.DEFAULT_BOLD);

        }
    }

    /**
     * fontSize is the base in sp and the offset is added on top; this font is applied whatever the
     * custom-font setting says.
     */
    public final void styleMerriweather(TextView textView, int fontSize)
    {
        if (textView != null)
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + instance.getScaleOffset());
            textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.merriweather));
        }
    }

    /**
     * The size is baseTextSize plus the offset; the local variable holds only the offset. Example:
     * base 16, level 1 and step 2 give 18 sp. The 1.3 line spacing applies whether or not custom
     * fonts are used.
     */
    public final void styleBody(TextView bodyTextView)
    {
        if (bodyTextView != null)
        {
            int baseTextSizeWithOffset = instance.getScaleOffset();

            bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSizeWithOffset + baseTextSize);

            if (usesCustomFonts())
            {
                bodyTextView.setTypeface(ResourcesCompat.getFont(bodyTextView.getContext(), R.font.body_font));
                bodyTextView.setTextColor(
                    ResourcesCompat.getColor(bodyTextView.getContext().getResources(), R.color.article_body_text, null)

                );
            }
            bodyTextView.setLineSpacing(0, 1.3f);
        }
    }

    /**
     * Lead text gets the largest size here, 32 sp plus offset, and the headline's font and color
     * when custom fonts are on.
     */
    public final void styleLead(final TextView leadTextView)
    {
        if (leadTextView != null)
        {
            leadTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, instance.getScaleOffset() + 32);

            if(usesCustomFonts())
            {
                leadTextView.setTypeface(ResourcesCompat.getFont(leadTextView.getContext(), R.font.headline_font));

                leadTextView.setTextColor(
                    ResourcesCompat.getColor(leadTextView.getContext().getResources(), R.color.headline, null));
            }
            else
            {
                leadTextView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    /**
     * Static shortcut that sets a quote to 16 sp plus offset in the merriweather font.
     */
    public static void styleQuote(final TextView quote)
    {
        final TextStyler styler = instance;

        styler.styleMerriweather(quote, 16);
    }

    /**
     * Read on every call, so a changed configuration affects the next styling call.
     */
    public final boolean usesCustomFonts()
    {
        return PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.useCustomFontAndColorForArticleDetails;
    }

    /**
     * Carries no data, so a receiver must read the current level from reader settings itself.
     */
    public static final class TextScaleChanged
    {

    }
}
