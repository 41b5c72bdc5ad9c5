/*
 * Builds a vertical column of views: titles, body text, switches, images and buttons. Each view
 * gets centred LinearLayout params and is appended to one shared container in call order. Instance
 * overloads forward to static methods that take a flags mask, where each set bit replaces an
 * argument with a default, so callers pass placeholder values for flagged arguments. The
 * constructor's flags fix the text color, button color and shadow used by every later view.
 * Methods return the builder so calls chain, and the container field holds the result.
 */
package app.reader.views;

import buttons.ButtonStyle;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.evsanor.ledevoirandroid.R;

import androidx.core.content.ContextCompat;
import app.display.AppUtils;
import app.oauth.ClickHandler;

public final class ViewBuilder {
    /**
     * Either white (-1) or fully transparent (0), chosen by the constructor flags; used for
     * titles, text and most buttons when no color is given.
     */
    public final int textColor;
    public final Context context;
    public final Resources resources;
    /**
     * The column that every add method appends to; views appear top to bottom in the order they
     * were added.
     */
    public LinearLayout container;
    /**
     * Text color for the maybe-later button only; it is 0 when the green flag is unset.
     */
    public final int buttonColor;
    /**
     * When true, every text view from createTextView gets a soft drop shadow; buttons do not.
     */
    public final boolean hasShadow;

    // Each set bit of flags replaces the matching argument with its default value.
    public static ViewBuilder addTitle(ViewBuilder builder, Object text, int topMargin, int bottomMargin, float textSize, Typeface typeface, int color, int gravity, int id, int flags) {
        // Flag 8 uses the card title size resource, 16 a bold sans-serif face, 32 the builder's
        // text color, 64 horizontal centring, 128 full width, 256 wrap-content height, and 512 no
        // id.
        float size = (flags & 8) != 0 ? builder.resources.getDimensionPixelSize(R.dimen.card_title_size) : textSize;
        Typeface titleTypeface;
        if ((flags & 16) != 0) {
            titleTypeface = Typeface.create(Typeface.SANS_SERIF, 1);
        } else {
            titleTypeface = typeface;
        }

        if ((flags & 32) != 0) {
            // -1 doubles as the signal for the builder's text color below, so an explicit white
            // argument also resolves to the builder's color.
            color = -1;
        }

        int titleGravity = (flags & 64) != 0 ? 1 : gravity;
        // Without flag 128 the width is 0; both instance overloads set the flag, which gives
        // match_parent (-1).
        int width = (flags & 128) != 0 ? -1 : 0;
        int height = (flags & 256) != 0 ? -2 : 0;
        int viewId = (flags & 512) != 0 ? 0 : id;

        // A null typeface from the long overload still becomes bold sans-serif.
        if (titleTypeface == null) {
            titleTypeface = Typeface.create(Typeface.SANS_SERIF, 1);
        }

        TextView view = builder.createTextView(text, size, titleTypeface, color == -1 ? builder.textColor : color, titleGravity, topMargin, bottomMargin, 0, 0, 0, width, height, viewId);
        builder.container.addView(view);
        return builder;
    }

    /**
     * Builds one text view without adding it. Sizes are in pixels, and margins go into the centred
     * params from createParams.
     */
    public final <T> TextView createTextView(T text, float textSize, Typeface typeface, int color, int gravity, int topMargin, int bottomMargin, int leftMargin, int rightMargin, int maxWidth, int width, int height, int id) {
        AppCompatTextView view = new AppCompatTextView(this.context);
        view.setId(id);
        view.setTextColor(color);
        // An Integer is taken as a string resource id and a String as literal text; any other type
        // leaves the view without text.
        if (text instanceof Integer) {
            view.setText(((Number)text).intValue());
        } else if (text instanceof String) {
            view.setText((CharSequence)text);
        }

        // Unit 0 is pixels, so callers pass already-scaled sizes such as dimension resources.
        view.setTextSize(0, textSize);
        view.setTypeface(typeface);
        view.setGravity(gravity);
        // Left (3) or start (8388611) gravity aligns text to the view start (5); every other
        // gravity centres it (4).
        boolean alignStart = gravity == 3 || gravity == 8388611;

        view.setTextAlignment(alignStart ? 5 : 4);
        view.setLayoutParams(this.createParams(width, height, topMargin, bottomMargin, leftMargin, rightMargin));
        // Only a positive maxWidth caps the width; 0 leaves it unbounded.
        if (maxWidth > 0) {
            view.setMaxWidth(maxWidth);
        }

        if (this.hasShadow) {
            float density = AppUtils.density;
            // The shadow uses a 4dp blur radius and a 2dp downward offset, in black at alpha 51 of
            // 255. At density 2 that is a radius of 8 and an offset of 4 pixels.
            view.setShadowLayer((float)((int)(density * (float)4)), 0.0F, (float)((int)(density * (float)2)), Color.argb(51, 0, 0, 0));
        }

        return view;
    }

    // Each set bit of flags replaces the matching argument with its default value.
    public static ViewBuilder addText(ViewBuilder builder, Object text, int bottomMargin, int color, int gravity, int leftMargin, int rightMargin, int maxWidth, float textSize, int id, int flags) {
        // Flag 8 uses the builder's text color, 16 horizontal centring, 32 and 64 8dp side
        // margins, 128 no width cap, 256 full width, 512 wrap-content height, 1024 the default
        // text size, and 2048 no id.
        if ((flags & 8) != 0) {
            color = -1;
        }

        int textGravity = (flags & 16) != 0 ? 1 : gravity;
        // At density 2.5, 8dp becomes 20 pixels after truncation.
        int left = (flags & 32) != 0 ? (int)((float)8 * AppUtils.density) : leftMargin;
        int right = (flags & 64) != 0 ? (int)((float)8 * AppUtils.density) : rightMargin;
        if ((flags & 128) != 0) {
            maxWidth = 0;
        }

        int width = (flags & 256) != 0 ? -1 : 0;
        int height = (flags & 512) != 0 ? -2 : 0;
        float size = (flags & 1024) != 0 ? builder.resources.getDimensionPixelSize(R.dimen.default_text_size) : textSize;
        int viewId = (flags & 2048) != 0 ? 0 : id;
        // Body text always uses the regular sans-serif face, unlike titles.
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, 0);
        // A capped view wraps its content (-2) instead of taking the flagged width, so the cap can
        // apply; maxWidth 600 with flag 256 still gives width -2.
        TextView view = builder.createTextView(text, size, typeface, color == -1 ? builder.textColor : color, textGravity, 0, bottomMargin, left, right, maxWidth, maxWidth > 0 ? -2 : width, height, viewId);
        builder.container.addView(view);
        return builder;
    }

    public static ViewBuilder addSwitch(ViewBuilder builder, String title, String description, int bottomMargin, CompoundButton.OnCheckedChangeListener listener, int id) {
        // 328dp wide; at density 3 that is 984 pixels.
        int width = (int)(328 * AppUtils.density);
        // Inflated with the container as parent but not attached, so the params set below are the
        // ones used and the view is added only once.
        View view = LayoutInflater.from(builder.context).inflate(R.layout.switch_compat_with_title, builder.container, false);
        SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.switch_compat_with_title_switchcompat);
        TextView titleView = (TextView) view.findViewById(R.id.switch_compat_with_title_title);
        TextView descriptionView = (TextView) view.findViewById(R.id.switch_compat_with_title_description);
        // Taps on the title and description area go to a handler built with the switch.
        view.findViewById(R.id.switch_compat_with_title_description_container)
                .setOnClickListener(new ClickHandler(switchCompat, 3));
        titleView.setText(title);
        descriptionView.setText(description);
        switchCompat.setTextOn("");
        switchCompat.setTextOff("");
        switchCompat.setOnCheckedChangeListener(listener);
        // An id of 0 keeps the id from the layout file.
        if (id != 0) {
            switchCompat.setId(id);
        }

        view.setLayoutParams(builder.createParams(width, -2, 0, bottomMargin, 0, 0));
        builder.container.addView(view);
        return builder;
    }

    public static ViewBuilder addMaybeLaterButton(ViewBuilder builder, View.OnClickListener listener, int id) {
        float density = AppUtils.density;
        // Borderless style, with the builder's button color as text color, no bottom margin, and a
        // size of 280 by 52dp.
        MaterialButton button = builder.createButton(R.string.maybe_later, com.appboy.ui.R.attr.borderlessButtonStyle, (float)builder.resources.getDimensionPixelSize(R.dimen.default_text_size), builder.buttonColor, 0, (int)(280 * density), (int)(52 * density), id, listener);
        builder.container.addView(button);
        return builder;
    }

    public static ViewBuilder addFixedButton(ViewBuilder builder, int textRes, int bottomMargin, View.OnClickListener listener, int id) {
        float density = AppUtils.density;
        // Same 280 by 52dp size as the maybe-later button, but with the material button style and
        // the builder's text color.
        builder.addButton(textRes, bottomMargin, listener, (int)(280 * density), (int)(52 * density), id);
        return builder;
    }

    /**
     * ButtonStyle supplies only the style attribute; the text color is the builder's.
     */
    public static ViewBuilder addButton(ViewBuilder builder, int textRes, int bottomMargin, ButtonStyle style, int id) {
        // Sized to its text; whoever holds the card attaches the click handling by id.
        MaterialButton button = builder.createButton(textRes, style.styleAttr, (float)builder.resources.getDimensionPixelSize(R.dimen.default_text_size), builder.textColor, bottomMargin, -2, -2, id, null);
        builder.container.addView(button);
        return builder;
    }

    /**
     * All builder children share this shape: a size in pixels or -1/-2 for match/wrap, and margins
     * in pixels.
     */
    public final LinearLayout.LayoutParams createParams(int width, int height, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        // Each child is centred horizontally in the column.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    public final MaterialButton createButton(int textRes, int styleAttr, float textSize, int textColor, int bottomMargin, int width, int height, int id, View.OnClickListener listener) {
        // The style attribute is passed as the default style, so shape and colors come from that
        // theme attribute before the overrides below.
        MaterialButton button = new MaterialButton(this.context, null, styleAttr);
        button.setId(id);
        button.setTextColor(textColor);
        button.setText(textRes);
        button.setTextSize(0, textSize);
        button.setLayoutParams(this.createParams(width, height, 0, bottomMargin, 0, 0));
        // A null listener leaves the button with no click handling set here.
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Images keep their intrinsic size, wrapping content both ways.
     */
    public static ViewBuilder addImage(ViewBuilder builder, int imageRes, int bottomMargin) {
        AppCompatImageView view = new AppCompatImageView(builder.context);
        view.setImageResource(imageRes);
        view.setLayoutParams(builder.createParams(-2, -2, 0, bottomMargin, 0, 0));
        builder.container.addView(view);
        return builder;
    }

    /**
     * The instance form that addFixedButton forwards to; it uses the material button style and the
     * builder's text color.
     */
    public final ViewBuilder addButton(int textRes, int bottomMargin, View.OnClickListener listener, int width, int height, int id) {
        MaterialButton button = this.createButton(textRes, R.attr.materialButtonStyle, this.resources.getDimensionPixelSize(R.dimen.default_text_size), this.textColor, bottomMargin, width, height, id, listener);
        this.container.addView(button);
        return this;
    }

    public final ViewBuilder addImage(int imageRes, int bottomMargin) {
        return addImage(this, imageRes, bottomMargin);
    }

    public final ViewBuilder addTitle(Object text, int topMargin, int bottomMargin) {
        // Sets all seven flags: default title size, bold sans-serif, builder text color, centred,
        // full width, wrap height and no id. The zero arguments are placeholders.
        return addTitle(this, text, topMargin, bottomMargin, 0f, null, 0, 0, 0, 8 | 16 | 32 | 64 | 128 | 256 | 512);
    }

    public final ViewBuilder addTitle(Object text, int topMargin, int bottomMargin, float textSize, Typeface typeface, int color, int gravity, int id) {
        // Only width and height default here. A null typeface still becomes bold sans-serif, and
        // color -1 becomes the builder's text color.
        return addTitle(this, text, topMargin, bottomMargin, textSize, typeface, color, gravity, id, 128 | 256);
    }

    public final ViewBuilder addText(Object text, int bottomMargin, int color) {
        // Every default except color: centred, 8dp side margins, no cap, full width, wrap height,
        // default text size and no id.
        return addText(this, text, bottomMargin, color, 0, 0, 0, 0, 0f, 0, 16 | 32 | 64 | 128 | 256 | 512 | 1024 | 2048);
    }

    public final ViewBuilder addText(Object text, int bottomMargin, int color, int gravity, int leftMargin, int rightMargin, int maxWidth, float textSize, int id) {
        // The caller sets every value but width and height; a positive maxWidth turns the width to
        // wrap content.
        return addText(this, text, bottomMargin, color, gravity, leftMargin, rightMargin, maxWidth, textSize, id, 256 | 512);
    }

    public final ViewBuilder addFixedButton(int textRes, int bottomMargin, View.OnClickListener listener, int id) {
        return addFixedButton(this, textRes, bottomMargin, listener, id);
    }

    public final ViewBuilder addMaybeLaterButton(View.OnClickListener listener, int id) {
        return addMaybeLaterButton(this, listener, id);
    }

    // Green buttons, white text and a text shadow, as with all three bits set.
    public ViewBuilder(Context context) {
        this(context, 2 | 4 | 8);
    }

    // Bit 4 of flags picks the green button color, bit 2 white text, bit 8 a text shadow.
    public ViewBuilder(Context context, int flags) {
        int buttonColor;
        if ((flags & 4) != 0) {
            buttonColor = ContextCompat.getColor(context, R.color.pressreader_main_green);
        } else {
            buttonColor = 0;
        }

        int textColor = (flags & 2) != 0 ? -1 : 0;
        boolean hasShadow = (flags & 8) != 0;
        this.context = context;
        this.textColor = textColor;
        this.buttonColor = buttonColor;
        this.hasShadow = hasShadow;
        this.resources = context.getResources();
        // Each builder owns one fresh column, which callers take from the container field.
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        // Being clickable, the column consumes taps that land between its children instead of
        // passing them to views behind it.
        this.container.setClickable(true);
    }
}
