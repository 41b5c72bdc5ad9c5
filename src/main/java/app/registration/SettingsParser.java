package app.registration;

import app.xml.XmlNode;

/**
 * The parser for the reply to a credit-card data update. The profile repository is given one but
 * does not keep it, so nothing parses with it yet; it hands the reply back as it came.
 */
public final class SettingsParser implements XmlParser<XmlNode> {

    @Override
    public final XmlNode parse(XmlNode xmlNode) {
        return xmlNode;
    }
}
