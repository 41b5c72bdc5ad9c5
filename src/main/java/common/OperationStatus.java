package common;

/**
 * The status an operation reports to its StatusCallback.
 */
public interface OperationStatus {
}
