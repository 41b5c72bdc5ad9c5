/*
 * Value object recording whether access to an issue is granted, together with the in-app products
 * on offer. It provides structural equality, a hash, a readable string and a projection of the
 * product list into strings.
 */
package app.issue.access;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class IssueAccessStatus {
    /**
     * Must be non-null, because hashCode and getProductIds dereference it without a check.
     */
    public final List<IapProduct> iapProducts;
    public final boolean isAccessGranted;

    public IssueAccessStatus(boolean isAccessGranted, List<IapProduct> list) {
        this.isAccessGranted = isAccessGranted;
        this.iapProducts = list;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("IssueAccessStatus(isAccessGranted=").append(this.isAccessGranted).append(", iapProducts=");
        sb.append(this.iapProducts);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IssueAccessStatus)) {
            return false;
        }

        IssueAccessStatus issueAccessStatus = (IssueAccessStatus) obj;
        // The flag is compared first; the product lists are compared only when the flags match.
        if (this.isAccessGranted != issueAccessStatus.isAccessGranted) {
            return false;
        }

        return !(!Intrinsics.areEqual(this.iapProducts, issueAccessStatus.iapProducts));
    }

    @Override
    public final int hashCode() {
        boolean accessGranted = this.isAccessGranted;
        // The flag contributes 31 when access is granted and 0 when it is not.
        int iHashCode = ((accessGranted ? 1 : 0) != 0 ? 1 : 0) * 31;
        // Example: a granted status with an empty list gives 31 + 1 = 32, because an empty List
        // hashes to 1.
        iHashCode = this.iapProducts.hashCode() + iHashCode;

        return iHashCode;
    }

    /**
     * Builds a new list holding the title field of each product, in list order; an empty product
     * list gives an empty result.
     */
    public final List<String> getProductIds() {
        List<IapProduct> list = this.iapProducts;
        // The size of the source list presizes the result, so there is no regrowth.
        ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<IapProduct> it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().title);
        }
        return arrayList;
    }
}
