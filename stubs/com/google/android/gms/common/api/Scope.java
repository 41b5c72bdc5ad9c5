// Stands in for Google Play services' OAuth scope.
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    /**
     * Unlike the library, empty or null pass.
     */
    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && scopeUri.equals(((Scope) o).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }
}
