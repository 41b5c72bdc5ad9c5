package registration;

/**
 * One field of the registration form as the config (res/raw/registration_config*.xml) describes
 * it: the view id, the element name in the server's reply (xmlName) and in the request (tagName),
 * whether it must be filled, the message shown when it is empty, and the value typed or received.
 */
public class RegistrationField {
    public final int id;
    public final String xmlName;
    public final String tagName;
    public final boolean required;
    /** 0 when the config names no message. */
    public final int errorResId;
    public String value;

    public RegistrationField(int id, String xmlName, String tagName, boolean required, int errorResId) {
        this.id = id;
        this.xmlName = xmlName;
        this.tagName = tagName;
        this.required = required;
        this.errorResId = errorResId;
    }
}
