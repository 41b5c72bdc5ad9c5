/*
 * Models the state of loaded data as one of four subclasses: Idle, Loading, Success and Error.
 * Loading, Success and Error carry optional data, and every state carries a stale flag fixed at
 * construction. Callers read data through getData whatever the state, and derive new states with
 * toLoading, error, map and the $default helpers, which copy data or staleness from the receiver.
 * The int mask arguments choose, bit by bit, which arguments fall back to defaults.
 */
package app.connection;

import java.util.Objects;

import jp.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

public abstract class Resource<T> {
    public final boolean stale;

    public static final class Error<T> extends Resource<T> {
        public String message;
        public final boolean retryable;
        public final T data;

        public Error(String message, boolean retryable) {
            this(message, retryable, null, false);
        }

        public Error(String message, boolean retryable, T data, boolean stale) {
            super(stale);
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
            this.retryable = retryable;
            this.data = data;
        }

        // Bit 4 of the mask drops the data argument
        public Error(String message, boolean retryable, Object data, int mask) {
            this(message, retryable, (T) ((mask & 4) != 0 ? null : data), false);
        }
    }

    public static final class Idle<T> extends Resource<T> {
        public Idle() {
            super(false);
        }
    }

    public static final class Loading<T> extends Resource<T> {
        public final T data;

        public Loading(T data) {
            this(data, false);
        }

        public Loading(T data, boolean stale) {
            super(stale);
            this.data = data;
        }

        // Bit 1 of the mask drops the data argument
        public Loading(Object data, int mask) {
            this((T) ((mask & 1) != 0 ? null : data), false);
        }

        public Loading() {
            // Mask 3 has bit 1 set, so data becomes null; the result is a Loading with no data and
            // stale false.
            this(null, 3);
        }
    }

    public static final class Success<T> extends Resource<T> {
        public final T data;

        public Success(T data) {
            this(data, false);
        }

        public Success(T data, boolean stale) {
            super(stale);
            this.data = data;
        }
    }

    public Resource(boolean stale) {
        this.stale = stale;
    }

    public static Error error$default(Resource resource, String message, boolean retryable, Object data, boolean stale, int mask, Object marker) {
        // Data and stale always come from the receiver; only message and retryable are taken from
        // the arguments.
        return resource.error(message, retryable, resource.getData(), resource.stale);
    }

    public static Loading loading$default(Resource resource, Object data, boolean stale, int mask, Object marker) {
        // Bit 1 keeps the receiver's data, otherwise data is null; bit 2 keeps the receiver's
        // stale, otherwise the argument is used. Example: mask 3 on Success(x, true) gives
        // Loading(x, true).
        Object loadingData = (mask & 1) != 0 ? resource.getData() : null;
        boolean loadingStale = (mask & 2) != 0 ? resource.stale : stale;
        Objects.requireNonNull(resource);
        return new Loading<>(loadingData, loadingStale);
    }

    public static Success success$default(Resource resource, Object data, boolean stale, int mask, Object marker) {
        // Staleness is inherited from the receiver, while data comes from the argument.
        boolean successStale = resource.stale;
        Objects.requireNonNull(resource);
        return new Success<>(data, successStale);
    }

    public final Error<T> error(String message, boolean retryable, T data, boolean stale) {
        Intrinsics.checkNotNullParameter(message, "message");
        return new Error<>(message, retryable, data, stale);
    }

    public final Loading<T> toLoading() {
        return toLoading(this.stale);
    }

    public final Loading<T> toLoading(boolean stale) {
        // Data carries over into the new Loading; from Idle it becomes null.
        return new Loading<>(getData(), stale);
    }

    public final boolean isStale() {
        return stale;
    }

    public final boolean isLoading() {
        return this instanceof Loading;
    }

    public final T getData() {
        if (this instanceof Success) {
            return (T) ((Success) this).data;
        }
        if (this instanceof Loading) {
            return (T) ((Loading) this).data;
        }
        if (this instanceof Error) {
            return (T) ((Error) this).data;
        }
        // Idle has no data, so it falls through to null.
        return null;
    }

    /**
     * Replaces the data with the given value rather than transforming it. The state kind and stale
     * flag are kept, and Error keeps its message and retryable.
     */
    public final <R> Resource<R> map(R data) {
        if (this instanceof Idle) {
            return new Idle();
        }
        if (this instanceof Success) {
            // A null value turns Success into a retryable Error("Data is null"). Mask 12 has bit 4
            // set, so that Error holds no data and is not stale.
            return data != null ? new Success(data, this.stale) : new Error("Data is null", true, null, 12);
        }
        if (this instanceof Loading) {
            return new Loading(data, this.stale);
        }
        if (this instanceof Error) {
            Error error = (Error) this;
            return new Error(error.message, error.retryable, data, this.stale);
        }
        throw new NoWhenBranchMatchedException();
    }
}
