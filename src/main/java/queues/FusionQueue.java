package queues;

/**
 * A {@code SimpleQueue} extension adding the fusion capability to it.
 *
 * @param <T> the value type
 */
public interface FusionQueue<T> extends SimpleQueue<T> {

    /**
     * Returns the fusion mode accepted for the requested one.
     */
    int requestFusion(int mode);
}
