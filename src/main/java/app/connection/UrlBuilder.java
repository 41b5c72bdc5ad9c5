/*
 * Builds request URLs by appending query parameters from a Parameters value to a base URL,
 * skipping each null field. buildUrlFor does the same from a UrlSource. splitUrl splits the result
 * at '?' into a base and a '?'-prefixed query. Parameters is an immutable value class whose equals
 * and hashCode cover all nine fields.
 */
package app.connection;

import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import kotlin.Pair;
import kotlin.text.StringsKt;

public final class UrlBuilder {

    /**
     * Formats a day as eight digits (year, month, day) in the device's default time zone.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Parameters must be non-null. Parameters follow in a fixed order (cid, v, ver, date, page,
     * width, height, ticket), each encoded by Uri.Builder after any query already in the base. For
     * example, cid "abc", version 3 and page 2 append ?cid=abc&v=3&page=2.
     */
    public final String buildUrl(String baseUrl, Parameters parameters) {
        // A null or empty base gives an empty string.
        if (TextUtils.isEmpty(baseUrl)) return "";

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

        Optional.ofNullable(parameters.cid).ifPresent(cid -> builder.appendQueryParameter("cid", cid));
        Optional.ofNullable(parameters.version).ifPresent(v -> builder.appendQueryParameter("v", String.valueOf(v.intValue())));
        Optional.ofNullable(parameters.expungeVersion).ifPresent(expungeVersion -> {
            // Only an expunge version of exactly "0" is left out. Any other value, even an empty
            // one, is added as ver.
            if (!expungeVersion.equals("0"))
                builder.appendQueryParameter("ver", expungeVersion);

        });
        // date takes priority. dateAsString is used only when date is null and the string is
        // non-empty, and it is added without reformatting.
        Optional.ofNullable(parameters.date).ifPresentOrElse(
                date -> builder.appendQueryParameter("date", dateFormat.format(date)),
                () -> Optional.ofNullable(parameters.dateAsString).filter(date -> !date.isEmpty()).ifPresent(date ->
                        builder.appendQueryParameter("date", parameters.dateAsString))
        );
        // Integers are written in plain decimal with String.valueOf.
        Optional.ofNullable(parameters.page).ifPresent(page -> builder.appendQueryParameter("page", String.valueOf(page)));
        Optional.ofNullable(parameters.width).ifPresent(width -> builder.appendQueryParameter("width", String.valueOf(width)));
        Optional.ofNullable(parameters.height).ifPresent(height -> builder.appendQueryParameter("height", String.valueOf(height)));
        Optional.ofNullable(parameters.ticket).ifPresent(ticket -> builder.appendQueryParameter("ticket", ticket));

        return builder.build().toString();
    }


    /**
     * The base URL is checked before the source is asked for parameters, so getParameters is not
     * called when the base is empty.
     */
    public final String buildUrlFor(UrlSource urlSource) {
        String baseUrl = urlSource.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) return "";

        return buildUrl(baseUrl, urlSource.getParameters());
    }

    public final Pair<String, String> splitUrl(String baseUrl, Parameters parameters) {
        // Returns null, not a pair, for an empty base.
        if (TextUtils.isEmpty(baseUrl)) return null;

        List<String> parts = StringsKt.split(buildUrl(baseUrl, parameters), new char[]{'?'}, false, 0);
        // A query of cid=abc gives the pair (base, "?cid=abc"). A URL with no '?' gives (URL, "").
        if (parts.size() > 1) {
            return new Pair<>(parts.get(0), '?' + parts.get(1));
        } else {
            return new Pair<>(parts.get(0), "");
        }
    }

    /**
     * Supplies a base URL and its parameters to buildUrlFor.
     */
    public interface UrlSource {
        String getBaseUrl();
        Parameters getParameters();
    }

    public static final class Parameters {

        public final String cid;
        public final Integer page;
        public final Date date;
        public final String dateAsString;
        public final Integer version;
        public final String expungeVersion;
        public final Integer width;
        public final Integer height;
        public final String ticket;

        public Parameters(String cid, Integer page, Date date, String dateAsString, Integer version, String expungeVersion, Integer width, Integer height, String ticket) {
            this.cid = cid;
            this.page = page;
            this.date = date;
            this.dateAsString = dateAsString;
            this.version = version;
            this.expungeVersion = expungeVersion;
            this.width = width;
            this.height = height;
            this.ticket = ticket;
        }

        // Each set bit in mask leaves the matching value null; the ticket is always null
        public Parameters(String cid, Integer page, Date date, String dateAsString, Integer version, String expungeVersion, Integer width, Integer height, int mask) {
            // For example, mask 0x12 (0x2 | 0x10) drops page and version and keeps the rest. Bits
            // above 0x80 have no effect.
            this((mask & 1) != 0 ? null : cid, (mask & 2) != 0 ? null : page, (mask & 4) != 0 ? null : date,
                    (mask & 8) != 0 ? null : dateAsString, (mask & 0x10) != 0 ? null : version,
                    (mask & 0x20) != 0 ? null : expungeVersion, (mask & 0x40) != 0 ? null : width,
                    (mask & 0x80) != 0 ? null : height, null);
        }

        /**
         * All fields are null, so buildUrl adds no query parameters for it.
         */
        public Parameters() {
            this(null, null, null, null, null, null, null, null, null);
        }

        @Override
        public boolean equals(Object o) {
            // Compares all nine fields with null-safe equality; only Parameters instances can be
            // equal.
            if (this == o) return true;
            if (!(o instanceof Parameters)) return false;

            Parameters that = (Parameters) o;

            if (!Objects.equals(cid, that.cid)) return false;
            if (!Objects.equals(page, that.page)) return false;
            if (!Objects.equals(date, that.date)) return false;
            if (!Objects.equals(dateAsString, that.dateAsString)) return false;
            if (!Objects.equals(version, that.version)) return false;
            if (!Objects.equals(expungeVersion, that.expungeVersion)) return false;
            if (!Objects.equals(width, that.width)) return false;
            if (!Objects.equals(height, that.height)) return false;
            return ticket != null ? ticket.equals(that.ticket) : that.ticket == null;
        }

        @Override
        public int hashCode() {
            // Combines the same nine fields as equals with multiplier 31, with null counting as 0,
            // so equal objects give the same hash.
            int result = cid != null ? cid.hashCode() : 0;
            result = 31 * result + (page != null ? page.hashCode() : 0);
            result = 31 * result + (date != null ? date.hashCode() : 0);
            result = 31 * result + (dateAsString != null ? dateAsString.hashCode() : 0);
            result = 31 * result + (version != null ? version.hashCode() : 0);
            result = 31 * result + (expungeVersion != null ? expungeVersion.hashCode() : 0);
            result = 31 * result + (width != null ? width.hashCode() : 0);
            result = 31 * result + (height != null ? height.hashCode() : 0);
            result = 31 * result + (ticket != null ? ticket.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Prints every field by name. The Date appears in its default toString form, not the
            // yyyyMMdd form.
            return "Parameters("
                    + "cid=" + cid
                    + ", page=" + page
                    + ", date=" + date
                    + ", dateAsString=" + dateAsString
                    + ", version=" + version
                    + ", expungeVersion=" + expungeVersion
                    + ", width=" + width
                    + ", height=" + height
                    + ", ticket=" + ticket
                    + ')';
        }

    }

}
