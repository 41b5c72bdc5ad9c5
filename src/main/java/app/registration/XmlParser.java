/*
 * Turns a parsed XML node into a typed result.
 */
package app.registration;

import app.xml.XmlNode;

public interface XmlParser<T> {
    T parse(XmlNode xmlNode);
}
