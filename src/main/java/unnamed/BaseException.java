package unnamed;

/**
 * Unchecked wrapper of a failure.
 */
public class BaseException extends RuntimeException {

	public BaseException() {
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

	public BaseException(ErrorDetail detail) {
		super(detail == null ? null : detail.toString());
	}
}
