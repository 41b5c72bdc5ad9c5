/*
 * Builds a zone record from SAX XML attributes: the constructor remaps the numeric sponsorship
 * code, copies the text fields, and derives the notification flag and an optional expiration. It
 * also replaces an empty id with "0". The no-arg constructor leaves every string field null.
 * isActive and isSponsored both read only the remapped sponsorship value. equals and hashCode both
 * build on that value, the notification flag and the id.
 */
package app.mirovik;

import android.text.TextUtils;

import org.xml.sax.Attributes;

import logging.Logger;

/**
 * A zone parsed from XML attributes; equality looks only at sponsorship, notificationEnabled and
 * mirovikId, never at name, country or message.
 */
public final class Mirovik {
    public int sponsorship = 0;
    public String currentCountry;
    public String mirovikName;
    public String mirovikIndustry;
    public String mirovikMessage;
    public String mirovikId;
    public long radiantExpiration;
    public boolean notificationEnabled = true;

    public Mirovik() {
        this.sponsorship = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        String str;
        if (this == obj) {
            return true;
        }
        if (obj == null || Mirovik.class != obj.getClass()) {
            return false;
        }
        Mirovik mirovik = (Mirovik) obj;
        if (this.sponsorship != mirovik.sponsorship || this.notificationEnabled != mirovik.notificationEnabled) {
            return false;
        }
        // Null and empty ids are both compared as "", so on either side a null id equals an empty
        // one.
        if (TextUtils.isEmpty(this.mirovikId)) {
            str = "";
        } else {
            str = this.mirovikId;
        }
        String str2 = mirovik.mirovikId;
        return str.equals(!TextUtils.isEmpty(str2) ? str2 : "");
    }

    @Override
    public final int hashCode() {
        // Throws if mirovikId is null, which only the no-arg constructor can leave; the attribute
        // constructor always sets at least "0".
        return (((this.mirovikId.hashCode() * 31) + this.sponsorship) * 31) + (this.notificationEnabled ? 1 : 0);
    }

    public Mirovik(Attributes attributes) {
        // parseInt throws NumberFormatException when the attribute is missing or not numeric, and
        // the constructor does not catch it. Codes map 0→0, 1→1, 2 or 3→4 and 4→2; any other
        // number keeps the field's initial 0. For example, XML "3" gives 4, which is active but
        // not sponsored.
        int parseInt = Integer.parseInt(attributes.getValue("sponsorship"));
        if (parseInt != 0) {
            if (parseInt != 1) {
                if (parseInt == 2 || parseInt == 3) {
                    this.sponsorship = 4;
                } else if (parseInt == 4) {
                    this.sponsorship = 2;
                }
            } else {
                this.sponsorship = 1;
            }
        } else {
            this.sponsorship = 0;
        }
        this.currentCountry = attributes.getValue("current-country");
        this.mirovikName = attributes.getValue("mirovik-name");
        this.mirovikIndustry = attributes.getValue("mirovik-industry");
        this.mirovikMessage = attributes.getValue("mirovik-message");
        this.mirovikId = attributes.getValue("mirovik-id");
        // The flag is false only for the exact string "0", so a missing attribute leaves
        // notifications on.
        this.notificationEnabled = true ^ "0".equals(attributes.getValue("notification-enabled"));
        // A missing or malformed expiration leaves radiantExpiration at 0. A parse failure is
        // logged and not rethrown.
        try {
            String value = attributes.getValue("radiant-expiration");
            if (value != null) {
                this.radiantExpiration = Long.parseLong(value);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        if (TextUtils.isEmpty(this.mirovikId)) {
            this.mirovikId = "0";
        }
    }

    public final boolean isActive() {
        return this.sponsorship != 0;
    }

    /**
     * Only remapped code 1 counts, so codes 2 and 4 are active without being sponsored.
     */
    public final boolean isSponsored() {
        if (this.sponsorship == 1) {
            return true;
        }
        return false;
    }
}
