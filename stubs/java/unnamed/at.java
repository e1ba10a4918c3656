package unnamed;

import java.util.LinkedList;

/**
 * Stand-in (image loader replacement): one request in flight and the containers waiting for it.
 */
public final class at {

    private final ap loader;
    private final ax request;
    public final LinkedList<av> c = new LinkedList<av>();

    public at(ap loader, ax request, av container) {
        this.loader = loader;
        this.request = request;
        c.add(container);
    }

    /** Removes a container; the request is cancelled and forgotten when none remain. */
    void a(av container) {
        c.remove(container);
        if (c.isEmpty()) {
            request.a();
            loader.c.remove(container.d);
        }
    }
}
