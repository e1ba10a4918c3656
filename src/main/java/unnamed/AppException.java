/*
 * Exception type that only adds constructors passing an optional cause up to WrappedException.
 */
package unnamed;

public final class AppException extends WrappedException {
	  public AppException() {}

	  public AppException(Throwable cause) {
	    super(cause);
	  }
	}
