// Stands in for Firebase's common registrar: the helper that turns a value such as the installer's package name into the value reported for it.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    public static String safeValue(String value) {
        return value;
    }
}
