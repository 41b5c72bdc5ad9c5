/*
 * Stores the text of each ended SAX element into a shared map, under the key currently held in the
 * Holder, so whoever sets the holder's value must do so before the element's text ends.
 */
package app.api;

import android.sax.EndTextElementListener;

import app.connection.Holder;

import java.util.Map;

public final class AttributeTextListener implements EndTextElementListener {
    public final Map result;
    public final Holder currentAttribute;

    public AttributeTextListener(Map result, Holder currentAttribute) {
        this.result = result;
        this.currentAttribute = currentAttribute;
    }

    @Override
    public final void end(String s) {
        Map result = this.result;
        Holder currentAttribute = this.currentAttribute;

        Object key = currentAttribute.value;
        // A repeated key replaces the earlier text.
        result.put(key, s);
    }
}
