package ch.aldeno.validation;

/**
 * Copied into each Violation from the failing annotation's severity() value.
 */
public enum Severity {

    Info, // Just show an information to the end-user
    Warning, // Attract end-user's attention
    Error; // Show an error: a faulty selection can lead to critical problems

}
