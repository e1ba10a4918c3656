package unnamed;

/**
 * Detail of a failure that a BaseException carries.
 */
public final class ErrorDetail {
}
