package ch.aldeno.numerics.table;

/**
 * How a table interpolates between its points; the names are those written in table files.
 */
public enum InterpolationType {
	Linear, Spline
}
