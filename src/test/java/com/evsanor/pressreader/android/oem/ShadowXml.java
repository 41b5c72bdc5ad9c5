/*
 * Replaces the three parse overloads of android.util.Xml under Robolectric. A string or reader is
 * wrapped in an InputSource, and a stream's source also gets its encoding name. All three feed the
 * private parse, which builds a namespace-aware JDK SAX reader and pushes the document's events
 * into the caller's handler.
 */
package com.evsanor.pressreader.android.oem;

import android.util.Xml;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Android's SAX entry points run on the native Expat parser, which Robolectric lacks: here they
 * run on the JDK's parser, set up as Android's is (namespaces on, prefixes off).
 */
@Implements(Xml.class)
public class ShadowXml {
    @Implementation
    protected static void parse(String xml, ContentHandler contentHandler) throws Exception {
        parse(new InputSource(new StringReader(xml)), contentHandler);
    }

    @Implementation
    protected static void parse(Reader in, ContentHandler contentHandler) throws Exception {
        parse(new InputSource(in), contentHandler);
    }

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler) throws Exception {
        InputSource source = new InputSource(in);
        // Xml.Encoding constants use underscores, as in UTF_8 or ISO_8859_1. Swapping them for
        // hyphens gives names such as UTF-8 that the JDK parser recognises.
        source.setEncoding(encoding.name().replace('_', '-'));
        parse(source, contentHandler);
    }

    private static void parse(InputSource source, ContentHandler contentHandler) throws Exception {
        // A new factory and reader are built for every call, so no parser state is shared between
        // parses. Exceptions from the parser or the handler pass straight to the caller.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(contentHandler);
        reader.parse(source);
    }
}
