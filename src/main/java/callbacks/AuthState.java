package callbacks;

/**
 * What a ResultPublisher hands its results to; nothing here calls a member of it.
 */
public interface AuthState {
}
