/*
 * Represents a content language keyed by its lowercased ISO code, with a count and a display name.
 * A static set of the platform's ISO codes decides whether the constructor swaps the given name
 * for the locale's own language name, and equality and hashing use only the code.
 */
package app.catalog;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

import logging.Logger;

public final class Language implements Cloneable
{
    public static final HashSet<String> ISO_LANGUAGES = new HashSet<>();

    /**
     * Built once when the class loads; codes are lowercased so lookups compare in lowercase.
     */
    static
    {
        for(String l : Locale.getISOLanguages())
        {
            if(!TextUtils.isEmpty(l))
            {
                ISO_LANGUAGES.add(l.toLowerCase());
            }
        }
    }

    public final String iso;

    public int count;

    public String displayName;

    public static String normalizeIsoCode(String iso)
    {
        // The legacy Hebrew code "iw" is mapped to "he".
        if("iw".equals(iso))
        {
            return "he";
        }
        // Any other code, including null, is returned unchanged.
        return iso;
    }

    public Language(String name, String iso)
    {
        displayName = name;

        this.iso = iso.toLowerCase();
        if(!TextUtils.isEmpty(iso) && ISO_LANGUAGES.contains(iso))
        {
            try
            {
                Locale locale = new Locale(iso);
                // The name is shown in the device's default locale, so "de" reads "German" when
                // that locale is English.
                displayName = locale.getDisplayLanguage(Locale.getDefault());
            }
            catch(Exception ex)
            {
                // On failure the name passed by the caller stays as the display name.
                Logger.log(ex);
            }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        Language that = (Language)obj;

        return this.iso.equals(that.iso);
    }

    @Override
    public String toString()
    {
        return new StringBuilder("Language{").append("mIso='").append(iso).append('\'').append('}').toString();
    }

    public String getIso()
    {
        return iso;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    @Override
    public int hashCode()
    {
        return iso.hashCode();
    }

    @Override
    public Object clone()
    {
        try
        {
            // Shallow copy; null is returned only if cloning fails, which Cloneable prevents here.
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            Logger.log(e);
        }

        return null;
    }
}
