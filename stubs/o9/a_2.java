// Stands in for a Crashlytics analytics holder of the Crashlytics version the code was built with (obfuscated name kept): the receiver it hands app-exception events to.
package o9;

public final class a_2 {
    public q9.a_2 a;
}
