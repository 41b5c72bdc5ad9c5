/*
 * Holds the product id, purchase token and user id of one in-app purchase as an immutable value
 * with field-by-field equality. The only constructor leaves userId null, so two instances built
 * through it are equal exactly when both sku and token match.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

/**
 * data of an IAP purchase.
 */
public final class IapData {
    public final String sku;
    public final String token;
    public final String userId;

    public IapData(String sku, String token) {

        this.sku = sku;
        this.token = token;

        userId = null;
    }

    @Override
    public String toString() {
        // Produces text such as "IapData(sku=a, token=b, userId=null)", with null fields printed
        // as null.
        StringBuilder builder = new StringBuilder("IapData(sku=");
        builder.append(this.sku);
        builder.append(", token=");
        builder.append(this.token);
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, which matches
        // hashCode counting a null field as 0.
        return this == other ||
                (other instanceof IapData &&
                        Intrinsics.areEqual(this.sku, ((IapData) other).sku)
                        && Intrinsics.areEqual(this.token, ((IapData) other).token)
                        && Intrinsics.areEqual(this.userId, ((IapData) other).userId));
    }

    @Override
    public int hashCode() {
        int result = this.sku != null ? this.sku.hashCode() : 0;
        result = result * '\u001f' + (this.token != null ? this.token.hashCode() : 0);
        result = result * '\u001f' + (this.userId != null ? this.userId.hashCode() : 0);
        return result;
    }
}
