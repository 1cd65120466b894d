/*
 * Builds the Jacobian of f at x by forward differences: column j comes from evaluating f with x_j
 * moved by df·delta_j, after which x_j is restored, and y must already hold f(x). Only the leading
 * dim×dim block is filled.
 */
package ch.aldeno.numerics.solver;

import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.dn.DblMatrix;
import ch.aldeno.numerics.function.IXFunction;

/** Jacoby-matrix algorithm. It calculates the Jacoby data. */
public final class Jacoby {
    /** calculate the jacoby data by using numerical partial derivations  */
    public static DblMatrix compute(IXFunction f, IVector  x, IVector  y,IVector delta) {
        int dim = Math.min(x.size(), y.size());
        double [][] matrix = new double[dim][dim];
        double x_old;
        IVector  y_calc;
        int i,j;
        double df = 1.0D;
        double stepDiff;
        for (j = 0; j < dim; j++) {
            x_old = x.get(j);
            {
                x.set(j,x.get(j) + df * delta.get(j));
                y_calc = f.evaluate(x);
                x.set(j,x_old);
            }
            stepDiff = 0;
            for (i = 0; i < dim; i++) {
                matrix[i][j] = (y_calc.get(i) - y.get(i)) / (df * delta.get(j));
                stepDiff += Math.abs(matrix[i][j]);
            }
            // A column whose absolute sum is below 1e-12 is recomputed with the step doubled and
            // its sign flipped, so df runs 1, -2, 4, … 64, -128, and the column from -128 is kept
            // whatever it is.
            if (Math.abs(df) < 128.0D &&  stepDiff< 1.e-12D){
                df *= -2.0D;
                j--;
            } else {
                df = 1.0D;
            }
        }
        return new DblMatrix(matrix,dim,dim);
    }
}
