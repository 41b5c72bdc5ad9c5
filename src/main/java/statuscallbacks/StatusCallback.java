/*
 * Declares a single-method callback that receives an OperationStatus.
 */
package statuscallbacks;

import common.OperationStatus;

public interface StatusCallback {
    void onStatus(OperationStatus status);
}
