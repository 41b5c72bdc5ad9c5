/*
 * Immutable value describing one related link, compared and hashed over all five fields. href and
 * text are hashed directly, so hashCode needs them non-null, while type and title may be null.
 */
package app.issue2;

import jp.Intrinsics;

public final class RelatedLink {
    public final String href;
    public final String text;
    public final LinkRelation rel;
    public final String type;
    public final String title;

    public RelatedLink(String href, String text, LinkRelation rel, String type, String title) {
        Intrinsics.f(rel, "rel");
        this.href = href;
        this.text = text;
        this.rel = rel;
        this.type = type;
        this.title = title;
    }

    @Override
    public final int hashCode() {
        int i;
        // Uses the usual multiply-by-31 fold in the order href, text, rel, type, title. A null
        // type or title adds 0, so a null title and an empty title "" hash the same, yet equals
        // treats them as different.
        int hashCode2 = ((((this.href.hashCode() * 31) + this.text.hashCode()) * 31) + this.rel.hashCode()) * 31;
        String str = this.type;
        int i2 = 0;
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        hashCode2 = (hashCode2 + i) * 31;
        str = this.title;
        if (str != null) {
            i2 = str.hashCode();
        }
        return hashCode2 + i2;
    }

    @Override
    public final String toString() {
        // Produces, for example, RelatedLink(href=/a, text=More, rel=Continuation, type=null,
        // title=null), with rel printed as the enum constant's name.
        StringBuilder stringBuilder = new StringBuilder("RelatedLink(href=");
        stringBuilder.append(this.href);
        stringBuilder.append(", text=");
        stringBuilder.append(this.text);
        stringBuilder.append(", rel=");
        stringBuilder.append(this.rel);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelatedLink)) {
            return false;
        }
        RelatedLink relatedLink = (RelatedLink) obj;
        // rel is compared by identity, which suffices for enum constants; links that are equal
        // here also produce equal hash codes.
        if (Intrinsics.a(this.href, relatedLink.href) && Intrinsics.a(this.text, relatedLink.text) && this.rel == relatedLink.rel && Intrinsics.a(this.type, relatedLink.type) && Intrinsics.a(this.title, relatedLink.title)) {
            return true;
        }
        return false;
    }
}
