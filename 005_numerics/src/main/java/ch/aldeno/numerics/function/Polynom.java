/*
 * Represents a polynomial as coefficients in ascending powers and fits one to data by least
 * squares. fitPolynom sums the normal-equation terms over valid (x, y) pairs, solves them with
 * Gauss, and, when only even powers or no constant term are wanted, spreads the reduced solution
 * back into a full coefficient array.
 */
package ch.aldeno.numerics.function;

import ch.aldeno.math.MathUtils;
import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.Statistics;
import ch.aldeno.numerics.dn.DblMatrix;
import ch.aldeno.numerics.dn.DblVector;
import ch.aldeno.numerics.dn.LinAlg;
import ch.aldeno.numerics.solver.Gauss;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Polynom {

	private static final Logger	log	= LoggerFactory.getLogger(Polynom.class);
	/**
	 * Index i multiplies x^i; the array passed in is kept, not copied, and is publicly writable.
	 */
	public final double[]		coefficient;

	public Polynom(final double[] coefficient) {
		this.coefficient = coefficient;
	}

	public double evaluate(final double x) {
		double y = 0;
		for (int i = 0; i < coefficient.length; i++) {
			y += coefficient[i] * Math.pow(x, i);
		}
		return y;
	}

	public double getCoefficient(final int index) {
		// Coefficients past the end read as 0, so {1, 2} gives 0 for index 5.
		return index < coefficient.length ? coefficient[index] : 0;
	}

	public int size() {
		return coefficient.length;
	}

	public int getDegree() {
		return coefficient.length - 1;
	}

	@Override
	public String toString() {
		return Arrays.toString(coefficient);
	}

	public static Polynom fitPolynom(final IVector xs, final IVector ys, final int degreeInitial) {
		return fitPolynom(xs, ys, degreeInitial, false, false);
	}

	// Least-squares polynomial regression via the normal equations
	public static Polynom fitPolynom(final IVector xs, final IVector ys, final int degreeInitial, final boolean symmetric, final boolean zeroY) {
		// Pairs beyond the shorter vector are ignored.
		int rows = Math.min(xs.size(), ys.size());
		final double count = Statistics.count(xs);
		int degree = degreeInitial;
		int offset = 0;
		int mult = 1;

		// Symmetric fits use only even powers: degreeInitial 4 gives three unknowns, for powers 0,
		// 2 and 4.
		if (symmetric) {
			degree /= 2;
			mult = 2;
		}
		// Without a constant term the powers start at 1: degreeInitial 3 gives unknowns for powers
		// 1, 2 and 3.
		if (zeroY) {
			degree--;
			offset++;
		}
		final double[] sy = new double[degree + 1];
		final double[][] sx = new double[degree + 1][degree + 1];
		for (int i = 0; i < rows; i++) {
			if (MathUtils.isValid(xs.get(i), ys.get(i))) {
				for (int j = 0; j < degree + 1; j++) {
					// Both sides are divided by the same count, which leaves the solution
					// unchanged.
					// Column j holds the power (j + offset) * mult, where the solution is stored
					// below: with symmetric and zeroY the powers 2 and 4 for degreeInitial 4.
					sy[j] += Math.pow(xs.get(i), (j + offset) * mult) * ys.get(i) / count;
					for (int k = 0; k < degree + 1; k++) {
						sx[j][k] += Math.pow(xs.get(i), (j + offset) * mult) * Math.pow(xs.get(i), (k + offset) * mult) / count;
					}
				}
			}
		}
		final DblMatrix A = new DblMatrix(sx, degree + 1, degree + 1);
		final DblVector Y = new DblVector(sy);
		double[] solution = null;
		try {
			solution = LinAlg.toArray(Gauss.solve(A, Y));
		} catch (final NumericsException e) {
			log.error("Cannot solve equation by Gauss", e);
			// If Gauss fails the fit falls back to all-zero coefficients rather than throwing.
			solution = new double[degree + 1];
		}
		if (symmetric || zeroY) {
			final double[] old = solution;
			// Unknown i lands at power (i + offset) * mult; skipped powers stay 0.
			solution = new double[degreeInitial + 1];
			for (int i = 0; i < degree + 1; i++) {
				solution[(i + offset) * mult] = old[i];
			}
		}

		return new Polynom(solution);
	}

	/**
	 * Demo for 1 + x^2: prints 1, 2, 5 and 10.
	 */
	public static void main(final String... args) {
		final Polynom p = new Polynom(new double[] { 1, 0, 1 });
		System.out.println(p.evaluate(0));
		System.out.println(p.evaluate(1));
		System.out.println(p.evaluate(2));
		System.out.println(p.evaluate(3));
		System.exit(0);
	}
}
