package unnamed;

/**
 * Answer of a store request, delivered on the main thread.
 */
public interface ResponseCallback {
	/** The answer's body, or null when the store could not be reached or refused. */
	void onListLoaded(Object body);

	/**
	 * Receives the request's failure, also on the main thread.
	 */
	void onError(BaseException error);
}
