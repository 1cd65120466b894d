package ch.aldeno.document;

/**
 * A document file written by a version that cannot be loaded.
 */
public class VersionException extends Exception {
}
