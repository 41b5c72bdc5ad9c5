/*
 * Immutable value pairing a source and a target language code. equals and hashCode cover both
 * fields, so pairs behave correctly as HashSet members. toString gives the "from-to" form that
 * AutoTranslationManager stores in preferences.
 */
package app.translation;

public final class LanguagePair {
    
    public final String from;

    public final String to;

    public LanguagePair(String from, String to) {
        jp.i_2.f(from, "from");
        jp.i_2.f(to, "to");
        this.from = from;
        this.to = to;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LanguagePair)) {
                return false;
            }
            LanguagePair languagePair = (LanguagePair) obj;
            if (!jp.i_2.a(this.from, languagePair.from)) {
                return false;
            }
            if (!jp.i_2.a(this.to, languagePair.to)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.from;
        int i = 0;
        // The hash is 31 times the hash of from plus the hash of to, so fr-en and en-fr normally
        // hash differently.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.to;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.from);
        sb.append("-");
        sb.append(this.to);
        return sb.toString();
    }
}
