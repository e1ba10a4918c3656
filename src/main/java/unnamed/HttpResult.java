package unnamed;

/**
 * Result of an HttpRequester request; HttpRequesterResponse is the one kind.
 */
public interface HttpResult {
}
