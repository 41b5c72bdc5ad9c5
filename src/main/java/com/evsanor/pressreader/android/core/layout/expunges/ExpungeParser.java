/*
 * Wires SAX listeners onto an issue's XML root. Each Page element records its number, and each
 * Expunge inside it becomes an Expunge object collected in expunges. Rect text reaches the current
 * expunge through a shared holder, and the end of the root saves the whole list.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.Element;

import search2.ValueHolder;

import java.util.ArrayList;

import app.download2.Issue;

import parsing.EndTextListener;

public final class ExpungeParser {
    public ArrayList expunges = new ArrayList();

    public ExpungeParser(Issue item, Element root) {
        root.setEndElementListener(new ExpungeSaveListener(this, item));

        app.connection.Holder pageNumberHolder = new app.connection.Holder();
        ValueHolder expungeHolder = new ValueHolder();
        Element page = root.getChild("http://tempuri.org/", "Page");
        page.setStartElementListener(new PageNumberListener(pageNumberHolder, 0));
        Element expunge = page.getChild("http://tempuri.org/", "Expunge");
        expunge.setStartElementListener(new ExpungeStartListener(this, expungeHolder, item, pageNumberHolder));
        expunge.getChild("http://tempuri.org/", "Rect").setEndTextElementListener(new EndTextListener(expungeHolder, 2));
    }
}
