/*
 * Builds a tree of nodes from an XML reply and answers lookups on it by element name. Both parse
 * methods hand Android's SAX parser a TreeBuilder, which keeps a stack of open nodes. The first
 * start tag reuses this node, and each later tag becomes a child of the node on top of the stack.
 * Each end tag stores the text collected for its node. getChild scans direct children, findNode
 * searches deeper, and the short-named methods delegate to these two.
 */
package app.xml;

import android.util.Xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;

/**
 * One element of a parsed XML reply: its name, attributes, trimmed text and child elements.
 * Parsing into a node makes it the document's root element.
 */
public final class XmlNode {
    public String name;
    public String text;
    public final HashMap<String, String> attributes = new HashMap<>();
    public final ArrayList<XmlNode> children = new ArrayList<>();

    public final String getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }

    public final String attr(String attributeName) {
        return getAttribute(attributeName);
    }

    /**
     * The first direct child with the name, or null.
     */
    public final XmlNode getChild(String childName) {
        for (XmlNode child : children) {
            if (childName.equals(child.name)) {
                return child;
            }
        }
        return null;
    }

    public final XmlNode child(String childName) {
        return getChild(childName);
    }

    public final boolean hasChild(String childName) {
        return getChild(childName) != null;
    }

    public final String childText(String childName) {
        XmlNode child = getChild(childName);
        return child != null ? child.text : null;
    }

    /**
     * The first element with the name at any depth below this one, nearest first, or null.
     */
    public final XmlNode findNode(String nodeName) {
        // Only the first level is checked before descending. Below it the search goes depth-first
        // in child order, so with children a (holding c, which holds x) and b (holding x), the x
        // under c is returned.
        XmlNode direct = getChild(nodeName);
        if (direct != null) {
            return direct;
        }
        for (XmlNode child : children) {
            XmlNode found = child.findNode(nodeName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public final XmlNode findChild(String nodeName) {
        return findNode(nodeName);
    }

    public final XmlNode nodeNamed(String nodeName) {
        return findNode(nodeName);
    }

    public final void parseStream(InputStream stream) throws IOException, SAXException {
        Xml.parse(stream, Xml.Encoding.UTF_8, new TreeBuilder());
    }

    public final void parseString(String xml) throws SAXException {
        Xml.parse(xml, new TreeBuilder());
    }

    /**
     * Drops the parsed tree so it can be collected.
     */
    public final void release() {
        // Children are emptied recursively, not just detached; name is kept.
        for (XmlNode child : children) {
            child.release();
        }
        children.clear();
        attributes.clear();
        text = null;
    }

    public final void recycle() {
        release();
    }

    private final class TreeBuilder extends DefaultHandler {
        private final Deque<XmlNode> open = new ArrayDeque<>();
        private final Deque<StringBuilder> texts = new ArrayDeque<>();

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
            XmlNode node;
            // An empty stack means the root element, which this node takes. Calling release first
            // drops the tree of an earlier parse, so children do not pile up.
            if (open.isEmpty()) {
                node = XmlNode.this;
                release();
            } else {
                node = new XmlNode();
                open.peek().children.add(node);
            }
            // Without namespace processing localName can be empty, so qName is used; attribute
            // names follow the same rule.
            node.name = localName.isEmpty() ? qName : localName;
            for (int i = 0; i < atts.getLength(); i++) {
                String attributeName = atts.getLocalName(i).isEmpty() ? atts.getQName(i) : atts.getLocalName(i);
                node.attributes.put(attributeName, atts.getValue(i));
            }
            open.push(node);
            texts.push(new StringBuilder());
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Text goes only to the innermost open element, and characters outside any element are
            // dropped. SAX may split one run of text across several calls.
            if (!texts.isEmpty()) {
                texts.peek().append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // The element's text is stored, trimmed, when it closes, so whitespace-only text
            // around child elements becomes an empty string.
            open.pop().text = texts.pop().toString().trim();
        }
    }
}
