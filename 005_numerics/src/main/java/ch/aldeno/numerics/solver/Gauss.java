/*
 * Solves A·x = b by LU decomposition with scaled partial pivoting. decompose overwrites the matrix
 * in place, leaving the multipliers of L below the diagonal (its unit diagonal is implied) and U
 * on and above it, and it swaps the rows of b along with the pivot rows. backsubstitute expects a
 * matrix and b that went through decompose together, and solve calls the two in that order, so
 * both of its arguments are changed.
 */
package ch.aldeno.numerics.solver;

import ch.aldeno.numerics.IMatrix;
import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.dn.DblVector;
import ch.aldeno.numerics.dn.LinAlg;

/** Gauss-solver */
public final class Gauss {
	/** epsilon */
	public static transient double GAUSS_EPSILON = 1.0e-32;
	/* solves LU * x = b for an already decomposed matrix */
	public static IVector backsubstitute(IMatrix LUMatrix, IVector bVector) {
		int dim = Math.min(Math.min(LUMatrix.getRows(), LUMatrix.getCols()), bVector.size());
	    double[] xVector = new double[dim];
		int k, l;
		double s;
		// L has a unit diagonal, so forward substitution needs no division and its first value is
		// simply b[0].
		xVector[0] = bVector.get(0);
		for (k = 1; k < dim; k++) {
			xVector[k] = bVector.get(k);
			/* Forward substitution */
			for (l = 0; l < k; l++)
				xVector[k] -= LUMatrix.get(k, l) * xVector[l];
		}
		// Back substitution through U starts from the last row, which has only its diagonal term.
		xVector[dim - 1] /= LUMatrix.get(dim - 1, dim - 1);
		/* Backsubstitution */
		for (k = dim - 2; k >= 0; k--) {
			for (s = 0.0D, l = k + 1; l < dim; l++) {
				s += LUMatrix.get(k, l)
						* xVector[l];
			}
			xVector[k] = (xVector[k] - s) / LUMatrix.get(k, k);
		}
        return new DblVector(xVector);
	}

	/* in-place LU decomposition of the matrix with pivoting and implicit scaling, the rows of b are swapped along */
	public static void decompose(IMatrix LUMatrix, IVector bVector) throws NumericsException {
		double [] scalePrivot;
		int dim = Math.min(LUMatrix.getRows(), LUMatrix.getCols());
		int k, ll, l = 0, j;
		double zMax, piv, temp1, temp2, temp3;
		scalePrivot = new double[dim];
		for (k = 0; k < dim; k++) {
			/* Row scaling */
			for (zMax = 0.0D, j = 0; j < dim; j++) {
				// The row's largest absolute entry becomes its scale; an all-zero row makes the
				// matrix singular.
				zMax = Math.max(zMax,
						Math.abs(LUMatrix.get(k, j)));
			}
			if (zMax == 0.0D) {
				throw new NumericsException("Matrix is singular in Gauss-solver (zMax==0)");
			}
			scalePrivot[k] = zMax;
		}
		for (k = 0; k < dim - 1; k++) {
			/* pivot choice */
			l = k;
			// Pivots are compared relative to their row scale: column entries 1 and 2 in rows
			// scaled 100 and 3 give ratios 0.01 and 0.67, so the second row is picked.
			piv = Math.abs(LUMatrix.get(k, k)) / scalePrivot[k];
			for (ll = k + 1; ll < dim; ll++) {
				temp1 = Math.abs(LUMatrix.get(ll, k)) / scalePrivot[ll];
				if (piv < temp1) {
					piv = temp1;
					l = ll;
				}
			}
			if (piv < GAUSS_EPSILON) {
				throw new NumericsException("Matrix is singular in Gauss-solver (piv<GAUSS_EPSILON)");
			}
			/* line swapping */
			if (l != k) {
                // The scale value moves with its row so that later pivot ratios still use the
                // right scale.
                LinAlg.swapRows(scalePrivot, l, k);
                LinAlg.swapRows(bVector, l, k);
                LinAlg.swapRows(LUMatrix, l, k);
			}
			/* bottom elimination */
			for (ll = k + 1; ll < dim; ll++) {
				if (LUMatrix.get(ll, k)!= 0.0D) {
				    temp1 = LUMatrix.get(ll, k) / LUMatrix.get(k, k);
					// The multiplier is stored where the eliminated zero would be, which builds L
					// in place.
					LUMatrix.set(ll,k,temp1);
				    temp2 = LUMatrix.get(ll, k);
					for (j = k + 1; j < dim; j++) {
						temp3 = LUMatrix.get(ll, j)
								- temp2
								* LUMatrix.get(k, j);
						LUMatrix.set(ll,j, temp3);
					}
				}
			}
		}
		// The loop never tests the last pivot, so it is checked here.
		if (Math.abs(LUMatrix.get(dim - 1, dim - 1)) < GAUSS_EPSILON) {
			throw new NumericsException("Matrix is singular in Gauss-solver (LU[dim-1][dim-1]<GAUSS_EPSILON)");
		}
	}

	/** simple solve method which returns x for A*x = b */
	public static IVector solve(IMatrix AMatrix, IVector  bVector) throws NumericsException {
	    decompose(AMatrix, bVector);
	    return backsubstitute(AMatrix, bVector);
	}
}
