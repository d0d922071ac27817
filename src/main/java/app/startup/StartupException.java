package app.startup;

/*
StartupException
Thrown when a component cannot be initialized.
 */
public final class StartupException extends RuntimeException {

    public StartupException(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * The no-argument form always carries the fixed message about a null Context.
     */
    public StartupException() {
        super("Context cannot be null");
    }

    public StartupException(Throwable throwable) {
        super(throwable);
    }
}
