package ch.aldeno.numerics;

/**
 * Checked exception for numeric failures; Range.validateStep throws it for a step index outside
 * the range.
 */
public class NumericsException extends Exception {

    /**
     * Create a new numerics exception.
     */
    public NumericsException() {
        super();
    }

    /**
     * Create a new numerics exception.
     */
    public NumericsException(String msg) {
        super(msg);
    }

    /**
     * Create a new numerics exception.
     */
    public NumericsException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Create a new numerics exception.
     */
    public NumericsException(Throwable cause) {
        super(cause);
    }

}
