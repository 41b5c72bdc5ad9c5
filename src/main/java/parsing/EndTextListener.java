package parsing;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.core.layout.expunges.Expunge;

import app.issue2.PageRect;
import search2.ValueHolder;

/**
 * Adds the rect in a Rect element's text to the expunge being read; text that is not a rect is
 * skipped.
 */
public final class EndTextListener implements EndTextElementListener {
    public final ValueHolder holder;
    public final int kind;

    public EndTextListener(ValueHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void end(String body) {
        PageRect rect = PageRect.parse(body);
        if (rect != null) {
            ((Expunge) holder.value).rects.add(rect);
        }
    }
}
