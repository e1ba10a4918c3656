package unnamed;

/**
 * Stand-in (image loader replacement): error listener of a request. Tells every container
 * waiting for it of the error.
 */
public final class ar {

    private final ap loader;
    private final String key;

    public ar(ap loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    public void a(Exception error) {
        at batch = loader.c.remove(key);
        if (batch == null) {
            return;
        }
        for (av container : batch.c) {
            container.e.a(error);
        }
    }
}
