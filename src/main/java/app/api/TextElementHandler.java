/*
 * Stores the text of one XML element in the owning ServiceRequest's limitReason when the element
 * ends; the element's start and its attributes are ignored.
 */
package app.api;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

public final class TextElementHandler implements TextElementListener {
    public final ServiceRequest owner;

    public TextElementHandler(ServiceRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        this.owner.limitReason = body;
    }

    @Override
    public final void start(Attributes attributes) {
    }
}
