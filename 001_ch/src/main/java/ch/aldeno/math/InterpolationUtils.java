package ch.aldeno.math;

/**
 * Interpolation between two points.
 */
public class InterpolationUtils {

	/**
	 * The straight line through (xa, ya) and (xb, yb) at x, also beyond the two points. Example:
	 * linear(0, 2, 10, 6, 5) gives 4.
	 */
	public static double linear(double xa, double ya, double xb, double yb, double x) {
		return ya + (yb - ya) * (x - xa) / (xb - xa);
	}
}
