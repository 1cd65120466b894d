package ch.aldeno.numerics.solver;

import ch.aldeno.numerics.IMatrix;
import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.dn.DblMatrix;
import ch.aldeno.numerics.dn.DblVector;

/**
 * The pivoted LU decomposition of a square matrix, made once by the Gauss-solver and used for any
 * number of right-hand sides.
 */
public class LUDecomposition {

    private final IMatrix lu;

    /** the original row of each row of lu */
    private final IVector rows;

    public LUDecomposition(final IMatrix a) throws NumericsException {
        final int n = a.getRows();
        final double[][] copy = new double[n][a.getCols()];
        final double[] index = new double[n];
        for (int i = 0; i < n; i++) {
            index[i] = i;
            for (int j = 0; j < a.getCols(); j++) {
                copy[i][j] = a.get(i, j);
            }
        }
        lu = new DblMatrix(copy, n, a.getCols());
        // The row index vector is swapped along with the rows, so it records the permutation.
        rows = new DblVector(index);
        Gauss.decompose(lu, rows);
    }

    /**
     * @return x with a * x = b, column by column
     */
    public IMatrix solve(final IMatrix b) {
        final int n = lu.getRows();
        final double[][] x = new double[n][b.getCols()];
        for (int j = 0; j < b.getCols(); j++) {
            final double[] column = new double[n];
            for (int i = 0; i < n; i++) {
                column[i] = b.get((int) rows.get(i), j);
            }
            final IVector xj = Gauss.backsubstitute(lu, new DblVector(column));
            for (int i = 0; i < n; i++) {
                x[i][j] = xj.get(i);
            }
        }
        return new DblMatrix(x, n, b.getCols());
    }
}
