/*
 * Evaluates a piecewise bicubic surface. computeZ finds the grid cell that holds (x, y) in the
 * knot arrays xs and ys, scales the point to cell-local coordinates and passes them to that cell's
 * BicubicSplineCoeff, together with the allowExtrapolation flag.
 */
package ch.aldeno.numerics.dn;

import ch.aldeno.numerics.NumericsException;

public class BicubicSplineFunc
{
	private final double[] xs;
	private final double[] ys;
	private final BicubicSplineCoeff[][] splines;
	private final boolean allowExtrapolation;

	public BicubicSplineFunc(final double[] xs, final double[] ys, final BicubicSplineCoeff[][] splines, final boolean allowExtrapolation)
	{
		this.xs = xs;
		this.ys = ys;
		this.splines = splines;
		this.allowExtrapolation = allowExtrapolation;
	}

	public double computeZ(final double x, final double y) throws NumericsException
	{
		final int i = searchIndex(x, xs);
		if (i == -1)
			throw new IllegalArgumentException(String.format("%f out of [%f, %f] range", x, xs[0], xs[xs.length - 1]));

		final int j = searchIndex(y, ys);
		if (j == -1)
			throw new IllegalArgumentException(String.format("%f out of [%f, %f] range", y, ys[0], ys[ys.length - 1]));

		// Cell-local coordinates: with xs = {0, 1, 2} and x = 1.5, i is 1 and xN is 0.5. A clamped
		// point outside the grid gives xN below 0 or above 1.
		final double xN = (x - xs[i]) / (xs[i + 1] - xs[i]);
		final double yN = (y - ys[j]) / (ys[j + 1] - ys[j]);

		return splines[i][j].value(xN, yN, allowExtrapolation);
	}

	/**
	 * Returns the lower knot of the cell that holds c. Because the test is c <= val[i], a knot
	 * value belongs to the cell on its left, and val[0] maps to 0. Out-of-range values give 0 or
	 * length - 2 when extrapolation is allowed, otherwise -1.
	 */
	private int searchIndex(final double c, final double[] val)
	{
		if (c < val[0])
		{
			return allowExtrapolation ? 0 : -1;
		}

		final int max = val.length;
		for (int i = 1; i < max; i++)
		{
			if (c <= val[i])
				return i - 1;
		}

		return allowExtrapolation ? (max - 2) : -1;
	}

	public double[] getXs()
	{
		return xs;
	}

	public double[] getYs()
	{
		return ys;
	}

	public BicubicSplineCoeff[][] getSplines()
	{
		return splines;
	}

	public boolean isAllowExtrapolation()
	{
		return allowExtrapolation;
	}
}
