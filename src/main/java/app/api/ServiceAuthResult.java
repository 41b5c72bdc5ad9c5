/*
 * Plain mutable holder pairing a service id with a pending flag.
 */
package app.api;

public final class ServiceAuthResult {
    public long serviceId;
    public boolean pending;
}
