/*
 * Models a link area on a page: a type, a target and the rectangles that make it clickable.
 * Builder collects the links that LinkEndListener creates while a page is parsed, and getUrl turns
 * the target into an url with a scheme on first use.
 */
package app.issue2;

import android.sax.Element;

import java.util.ArrayList;
import java.util.List;

import app.flow.ReaderModule;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class PageLink
{
    public final String type;
    public final String target;
    public final List<PageRect> rects;
    /**
     * Computed once by UrlProvider on the first getUrl call and reused afterwards.
     */
    public final Lazy url$delegate;

    public PageLink(String type, String target, List<? extends PageRect> rects)
    {
        jp.i_2.f(type, "type");
        jp.i_2.f(target, "_target");

        this.type = type;
        this.target = target;
        this.rects = (List<PageRect>) rects;
        this.url$delegate = LazyKt.lazy(new UrlProvider());
    }

    /**
     * Lazily builds the link url, prefixing "http://" when the target has no known scheme.
     */
    private final class UrlProvider extends Lambda implements Function0 {

        UrlProvider() {
            super(0);
        }

        @Override
        public final Object invoke() {
            String _target = PageLink.this.target;
            // Matching is case-sensitive, and the http prefix also covers https targets.
            boolean hasScheme = StringsKt.startsWith(_target, "http", false)
                    || StringsKt.startsWith(_target, "mailto:", false) || StringsKt.startsWith(_target, "tel:", false);

            return hasScheme ? PageLink.this.target : android.support.v4.media.b_2.f("http://").append(PageLink.this.target).toString();
        }
    }

    public int hashCode() {
        // Combines the hash of rects with a value built from target and type, the same three
        // fields equals compares.
        return this.rects.hashCode() + androidx.appcompat.widget.i0_2.b(this.target, this.type.hashCode() * 31, 31);
    }

    public String toString() {
        StringBuilder StringBuilder = android.support.v4.media.b_2.f("Link(type=");
        StringBuilder.append(this.type);
        StringBuilder.append(", _target=");
        StringBuilder.append(this.target);
        StringBuilder.append(", rects=");
        return ReaderModule.appendListAndChar(StringBuilder, this.rects, ')');
    }

    public final String getUrl() {
        return (String) this.url$delegate.getValue();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageLink)) {
            return false;
        }
        PageLink courLink = (PageLink) obj;

        if (!jp.i_2.a(this.type, courLink.type)) {
            return false;
        }
        if (!jp.i_2.a(this.target, courLink.target)) {
            return false;
        }
        if (!jp.i_2.a(this.rects, courLink.rects)) {
            return false;
        }
        return true;
    }

    public static final class Builder {
        public final Element element;
        /**
         * Raw list that LinkEndListener fills with PageLink objects.
         */
        public final ArrayList links;

        public Builder(Element element) {
            jp.i_2.f(element, "element");

            this.element = element;
            this.links = new ArrayList();
        }
    }
}
