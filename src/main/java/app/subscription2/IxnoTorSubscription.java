/*
 * An immutable record of one subscription: a numeric id plus five strings that the constructor
 * requires to be non-null. equals, hashCode and toString cover the same six fields, so two
 * instances with equal fields compare equal, hash alike and print alike.
 */
package app.subscription2;

import android.support.v4.media.b_2;

import androidx.appcompat.widget.i0_2;

import kotlin.jvm.internal.Intrinsics;

import app.util.ServiceLoaderUtils;

public final class IxnoTorSubscription {
    public final long id;
    public final String serviceName;
    public final String cid;
    public final String title;
    public final String country;
    public final String language;

    public IxnoTorSubscription(
            final long id, final String serviceName,
            final String cid, final String title,
            final String country, final String language) {
        Intrinsics.checkNotNullParameter(serviceName, "serviceName");
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(language, "language");
        this.id = id;
        this.serviceName = serviceName;
        this.cid = cid;
        this.title = title;
        this.country = country;
        this.language = language;
    }

    /**
     * Compares id first, then the strings in declaration order, and returns false at the first
     * difference. The constructor checks keep every string non-null for these comparisons.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IxnoTorSubscription)) {
            return false;
        }
        final IxnoTorSubscription other = (IxnoTorSubscription) obj;
        if (id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(serviceName, other.serviceName)) {
            return false;
        }
        if (!Intrinsics.areEqual(cid, other.cid)) {
            return false;
        }
        if (!Intrinsics.areEqual(title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(country, other.country)) {
            return false;
        }
        if (!Intrinsics.areEqual(language, other.language)) {
            return false;
        }
        return true;
    }

    /**
     * Every field compared in equals feeds into this value. id is innermost, then serviceName,
     * cid, title and country are nested, and language's hash is added outermost; changing this
     * nesting changes the hashes produced.
     */
    @Override
    public int hashCode() {
        return language.hashCode()
                + i0_2.b(country,
                i0_2.b(title,
                i0_2.b(cid,
                i0_2.b(serviceName,
                Long.hashCode(id) * 31, 31), 31), 31), 31);
    }

    @Override
    public String toString() {
        // Gives output such as "IxnoTorSubscription(id=7, serviceName=..., language=en)".
        return ServiceLoaderUtils.appendChar(b_2.f("IxnoTorSubscription(id=").append(id)
                .append(", serviceName=").append(serviceName)
                .append(", cid=").append(cid)
                .append(", title=").append(title)
                .append(", country=").append(country)
                .append(", language="), language, ')');
    }
}
