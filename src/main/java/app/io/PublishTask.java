/*
 * Runnable that drains the stored events for one project in batches and publishes each batch
 * through the hub client. The whole run holds the client's monitor, so it is serialized with any
 * other code synchronized on that client. Before each stage it labels the callback with an error
 * type via setErrorType. Each batch is loaded, converted to a payload, published with retries and
 * exponential backoff, and its response handled. The loop repeats until the store returns no
 * entries for the key; the callback then gets onComplete, and any exception that escapes goes to
 * notifyError.
 */
package app.io;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import picker.CollectionPickerDialog;

public final class PublishTask implements Runnable {
    public final PublicationsHubFragment client;
    /**
     * Project to publish; may be null, in which case the client's default project is used.
     */
    public final CollectionPickerDialog project;
    public final ErrorListener callback;

    public PublishTask(PublicationsHubFragment client, CollectionPickerDialog project, ErrorListener callback) {
        super();
        this.client = client;
        this.project = project;
        this.callback = callback;
    }

    @Override
    public void run() {
        PublicationsHubFragment client = this.client;
        CollectionPickerDialog project = this.project;
        ErrorListener callback = this.callback;
        // Holding the client's lock for the whole run keeps the initialized flag, default project
        // and database reads consistent across all batches.
        synchronized (client) {
            client.setErrorType(callback, "init_error");
            if (!client.initialized) {
                client.notifyNotInitialized(callback);
            } else {
                client.setErrorType(callback, "invalid_param");
                // Fails only when there is neither an explicit project nor a default one.
                if (project == null && client.defaultProject == null) {
                    client.notifyError(callback, new IllegalStateException("No project specified, but no default project found"));
                } else {
                    if (project == null) {
                        project = client.defaultProject;
                    }
                    try {
                        // Keep publishing batches while stored events remain
                        while (true) {
                            String key = (String) project.key;
                            client.setErrorType(callback, "storage_error");
                            EventStore store = client.database;
                            int batchSize = client.batchSize;
                            // Reads one batch for the project's key, passing batchSize as the
                            // limit.
                            Map<String, List<Object>> events = ((DatabaseEventStore) store).loadEntries(key, batchSize);
                            client.setErrorType(callback, "data_conversion");
                            Object payload = client.buildPayload(events);
                            // Counts failed publish calls; it only advances in the catch branch.
                            int attempt = 0;
                            while (true) {
                                String response;
                                try {
                                    // This guard is false only when maxAttempts is zero or less,
                                    // because a retry is allowed only while attempt < maxAttempts
                                    // - 1. In that case nothing is sent, payload becomes null, and
                                    // response handling is skipped.
                                    if (attempt < client.maxAttempts) {
                                        response = client.publish(project, callback, (Map) payload);
                                        // payload is reused to hold the response, so a null
                                        // response also skips handleResponse below.
                                        payload = response;
                                    } else {
                                        response = null;
                                        payload = null;
                                    }
                                } catch (Exception publishError) {
                                    LibraryItem.log("publishAll error occurred(" + attempt + "/" + client.maxAttempts + ") : " + publishError.getMessage());
                                    // Rethrows immediately when retries are disabled or this was
                                    // the last allowed attempt. For example, with maxAttempts 3,
                                    // failures at attempts 0 and 1 are retried and a failure at
                                    // attempt 2 propagates to the outer catch.
                                    if (!client.retryEnabled || attempt >= client.maxAttempts - 1) {
                                        throw publishError;
                                    }
                                    // Exponential backoff before the next attempt
                                    Thread.sleep((long) (client.retryDelay
                                            * Math.pow(client.retryBackoff, Float.valueOf(String.valueOf(attempt)).floatValue())
                                            * 1000.0));
                                    // Example of the wait just taken: retryDelay 2 and
                                    // retryBackoff 1.5 give 2 s, then 3 s, then 4.5 s, since the
                                    // exponent is the attempt number and the 1000 factor converts
                                    // seconds to milliseconds.
                                    attempt++;
                                    // Retries with the unchanged payload, because payload is only
                                    // overwritten after a successful publish.
                                    continue;
                                }
                                if (payload != null) {
                                    // Errors from handling the response are only logged, so a bad
                                    // response does not stop the drain.
                                    try {
                                        client.setErrorType(callback, "data_conversion");
                                        client.handleResponse(events, response);
                                    } catch (Exception responseError) {
                                        LibraryItem.log("Error handling response to batch publish: " + responseError.getMessage());
                                    }
                                }
                                // Leaves the retry loop after one successful or skipped publish.
                                break;
                            }
                            // Probes the store with a limit of 1 and sums the list sizes to learn
                            // whether any entries remain; the cast needs loadEntries to return a
                            // HashMap.
                            Iterator iterator = ((HashMap) ((DatabaseEventStore) client.database).loadEntries(key, 1)).entrySet().iterator();
                            long remaining = 0L;
                            while (iterator.hasNext()) {
                                remaining += (long) ((List) ((Map.Entry) iterator.next()).getValue()).size();
                            }
                            // Once nothing remains the drain stops; otherwise the next batch is
                            // loaded with the same key.
                            if (remaining <= 0L) {
                                break;
                            }
                        }
                        // onComplete runs once after the drain, and any exception it throws is
                        // swallowed so it never reaches notifyError.
                        if (callback != null) {
                            try {
                                callback.onComplete();
                            } catch (Exception completeError) {
                            }
                        }
                    } catch (Exception e) {
                        // Storage, conversion and final publish failures, an interrupted backoff
                        // sleep, and cast errors all end up here.
                        client.notifyError(callback, e);
                    }
                }
            }
        }
    }
}
