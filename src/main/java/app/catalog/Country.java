package app.catalog;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

import logging.Logger;

public final class Country implements Cloneable
{
    public static final HashSet<String> ISO_COUNTRIES = new HashSet<>();

    static
    {
        for(String c : Locale.getISOCountries())
        {
            ISO_COUNTRIES.add(c.toLowerCase());
        }
    }

    public final String isoCode;

    public String name;

    public int count;

    /**
     * With no name given, the name is the country's name in the device locale, or stays null when
     * the code is not an ISO country.
     */
    public Country(String isoCode, String name, int count)
    {
        this.isoCode = isoCode;
        this.name = name;
        this.count = count;
        if(name == null && isValid(isoCode))
        {
            this.name = new Locale("", isoCode.toUpperCase()).getDisplayCountry(Locale.getDefault());
        }
    }

    public static boolean isValid(String code)
    {
        return !TextUtils.isEmpty(code) && ISO_COUNTRIES.contains(code.toLowerCase());
    }

    /**
     * Null for a code that is not an ISO country.
     */
    public static Country fromCode(String code)
    {
        return isValid(code) ? new Country(code.toLowerCase(), null, 0) : null;
    }

    public String getName()
    {
        return name;
    }

    public String getCode()
    {
        return isoCode;
    }

    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            Logger.log(e);
        }
        return null;
    }
}
