/*
 * An unchecked exception that carries another throwable as its cause.
 */
package app.worldclock;

public final class WrapperException extends RuntimeException {
    public WrapperException(Throwable cause) {
        super(cause);
    }
}
