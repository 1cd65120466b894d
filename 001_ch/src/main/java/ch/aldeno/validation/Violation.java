/*
 * Holds one failed constraint as an immutable pair of severity and message, with value equality so
 * that identical violations compare and hash alike.
 */
package ch.aldeno.validation;

import java.util.Objects;

/**
 * One failed constraint: the severity and message of the failing annotation.
 */
public class Violation {

    private final Severity severity;
    private final String message;

    public Violation(Severity severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Violation)) {
            return false;
        }
        Violation v = (Violation) o;
        // Severity must be the same instance, while messages compare with equals(); a null message
        // matches only a null one.
        return severity == v.severity && Objects.equals(message, v.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(severity, message);
    }

    @Override
    public String toString() {
        // Prints as severity, a colon and the message.
        return severity + ": " + message;
    }
}
