package reactive;

/**
 * Receiver of reactive values; no member of it is called.
 */
public interface ValueConsumer {
}
