package cover;

/**
 * Receives one value, e.g. the drag distance reported by TapDragDetector.
 */
public interface FloatConsumer<T> {
    /**
     * Called with each value. Each user picks T; nothing here fixes its type.
     */
    void accept(T t);
}
