package unnamed;

/**
 * Result of an HttpRequester request; HttpResponse3 is the one kind.
 */
public interface HttpResult {
}
