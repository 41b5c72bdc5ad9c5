/*
 * Keeps the current Service in a public mutable field, null until assigned.
 */
package app.service;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceTracker {
    public Service currentService;
}
