/*
 * Exception subclass of BaseException that can be built empty, around a cause, or from a byte that
 * passes a null ErrorDetail up.
 */
package unnamed;

public class WrappedException extends BaseException {

    public WrappedException() {
        super();
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }

    public WrappedException(byte flag) {
        super((ErrorDetail) null);
    }

}
