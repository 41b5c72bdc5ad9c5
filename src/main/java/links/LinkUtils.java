package links;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Makes the web addresses in a text view clickable (Linkify.WEB_URLS, as the comment texts do),
 * keeping the links already set on its text, which Linkify alone would drop.
 */
public final class LinkUtils {

    private LinkUtils() {
    }

    public static void linkify(TextView view) {
        SpannableString text = new SpannableString(view.getText());
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        int[] starts = new int[links.length];
        int[] ends = new int[links.length];
        for (int i = 0; i < links.length; i++) {
            starts[i] = text.getSpanStart(links[i]);
            ends[i] = text.getSpanEnd(links[i]);
        }
        boolean added = Linkify.addLinks(text, Linkify.WEB_URLS);
        for (int i = 0; i < links.length; i++) {
            text.setSpan(links[i], starts[i], ends[i], SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        if ((added || links.length > 0) && !(view.getMovementMethod() instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
