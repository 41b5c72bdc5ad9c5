package util;

import app.xml.XmlNode;

/** Attribute reads on parsed XML nodes. */
public final class XmlUtils {
    private XmlUtils() {
    }

    /** The node's attribute, or the fallback when the node or the attribute is missing. */
    public static String optGetValue(XmlNode node, String name, String fallback) {
        String value = node == null ? null : node.getAttribute(name);
        return value != null ? value : fallback;
    }
}
