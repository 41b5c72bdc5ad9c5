/*
 * Equality and hashing follow the wrapped XmlNode, so two successes match only when their nodes
 * are equal by XmlNode's equals.
 */
package app.quasalio;

import kotlin.jvm.internal.Intrinsics;

import app.xml.XmlNode;

/**
 * Success result carrying the parsed XML.
 */
public final class DqSuccess extends QuasaLio {
    public final XmlNode xml;

    public DqSuccess(XmlNode xmlNode) {
        this.xml = xmlNode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DqSuccess) && Intrinsics.areEqual(this.xml, ((DqSuccess) obj).xml);
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException when constructed with a null node.
        return this.xml.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(xml=" + this.xml + ')';
    }
}
