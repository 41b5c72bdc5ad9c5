// Stands in for the Compass SDK's page (obfuscated name kept): the URL a page view is recorded under.
package jb;

public final class a_2 {
    public final String a;

    public a_2(String a) {
        this.a = a;
    }
}
