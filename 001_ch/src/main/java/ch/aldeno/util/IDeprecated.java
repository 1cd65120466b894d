package ch.aldeno.util;

/**
 * An item that is kept but no longer to be used.
 */
public interface IDeprecated {

    boolean isDeprecated();
}
