package unnamed;

/**
 * Listener of a download session or an apk update task; it has no callbacks yet.
 */
public interface UpdateListener {
}
