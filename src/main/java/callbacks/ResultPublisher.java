/*
 * Declares two ways to register an AuthState callback, one with an Executor.
 */
package callbacks;

import java.util.concurrent.Executor;

public interface ResultPublisher {
    void setCallback(AuthState authState);

    void addCallback(Executor executor, AuthState authState);
}
