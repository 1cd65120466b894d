/*
 * Finds a zero of a vector function by damped Newton iteration. Each step builds the Jacobian with
 * Jacoby.compute from the current residual, solves it with Gauss.solve, and moves x against the
 * result scaled by the damping. A smaller residual norm raises the damping by 1/0.9, up to 1;
 * otherwise the damping shrinks by 0.9 and x goes back to the copy taken at entry. x is updated in
 * place, and the final residual is returned.
 */
package ch.aldeno.numerics.solver;

import ch.aldeno.math.MathUtils;
import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.dn.DblMatrix;
import ch.aldeno.numerics.dn.DblVector;
import ch.aldeno.numerics.function.IXFunction;

/** implementation of a Newton algorithm to find the zero's of a multi dimensional function. */
public class Newton {
    static class NewtonData {
        public NewtonData() {}

        public double precision = 1e-9;
        
        public int iteration = 100;
    }

    /** helper for double numbers */
    public static final double DBL_MAX_EXP = MathUtils.log(2.0, Double.MAX_VALUE);

    public static final double MAXROOT = Math.pow(2.0, DBL_MAX_EXP / 2.0);

    /**
     * Shared mutable defaults: changing its fields affects every call of the three-argument solve.
     */
    public static final NewtonData DATA = new NewtonData();
    /*
     * norm of vector x, computed with scaling
     */

    public static double norm(IVector x) {
        int dim = x.size();
        double xiabs, temp;
        double scale, sum;
        int i, j;
        if (dim <= 0) {
            return 0.0D;
        }
        i = 0;
        // Leading zeros are skipped so that the first nonzero entry can seed the scale; an
        // all-zero vector has norm 0.
        while ((i < dim) && (x.get(i) == 0.0D) ) {
            i++;
        }
        if (i == dim) {
            return 0.0D;
        }
        scale = Math.abs(x.get(i));
        if (i == dim - 1) {
            return scale;
        }
        j = i + 1;
        sum = 1.0D;
        // sum holds the squared ratios to scale, with the first nonzero counting as 1; for
        // example, (3, 4) ends with scale 4 and sum 0.5625 + 1, so the norm is 4 · 1.25 = 5.
        for (i = j; i < dim; i++) {
            xiabs = Math.abs(x.get(i));
            if (xiabs <= scale) {
                temp = xiabs / scale;
                // Ratios too small to square without underflow are left out.
                if (temp > 1.0 / MAXROOT) {
                    sum += (temp * temp);
                }
            } else {
                temp = scale / xiabs;
                if (temp <= 1.0 / MAXROOT) {
                    temp = 0.0;
                }
                // A larger entry becomes the new scale, so the old sum is rescaled by (old/new)²
                // before that entry's own 1 is added.
                sum *= (temp * temp);
                sum++;
                scale = xiabs;
            }
        }
        return (scale * Math.sqrt(sum));
    }

    /*
     * Implementation methods
     */
    /** default solve method */
    public static IVector  solve(IXFunction f,
            DblVector x, DblVector delta) throws NumericsException {
        return solve(f, x, delta, DATA);
    }

    /** solve with configurable data */
    public static IVector  solve(IXFunction f,
            DblVector x, DblVector delta, NewtonData data) throws NumericsException {
        double damping = 0.5D;
        double fxnorm_old, fxnorm;
        int dim,i, iter = 0;
        dim = x.size();
        DblVector x_start = new DblVector (x);
        IVector  y = f.evaluate(x);
        fxnorm_old =fxnorm= norm(y);
        // A start already within precision returns at once, without computing a Jacobian.
        if (fxnorm > data.precision) {
            do {
                iter++;
                if (iter > data.iteration) {
                    throw new NumericsException("Too many iterations");
                }
                final DblMatrix 
                jacoby = Jacoby.compute(f, x, y,delta);
                // Gauss.solve overwrites jacoby and reorders y; y is evaluated afresh before its
                // next use.
                IVector  d = Gauss.solve(jacoby,y);
                for (i = 0; i < dim; i++) {
                    double xi = x.get(i) - damping * d.get(i);
                    x.set(i,xi);
                }
                y= f.evaluate(x);
                fxnorm = norm(y);
                if (fxnorm >= fxnorm_old) {
                    damping*=0.9;
                    x.fill(x_start.array);
                    // From the initial 0.5, sixteen net failures bring the damping below 0.1.
                    if (damping < 0.1 ) {
                        throw new NumericsException(
                                "Cannot solve by Newton, damping below 0.1");
                    } else {
                        y= f.evaluate(x);
                        fxnorm = norm(y);
                    }
                } else {
                    damping /= 0.9;
                    if ( damping> 1.0 ) {
                        damping = 1.0;
                    }
                }
                fxnorm_old = fxnorm;
            } while (fxnorm > data.precision);
        }
        return y;
    }

    /** test main */
    public static void main(String[] args) {
        try {
            IXFunction f = new IXFunction(){
                @Override
                public IVector evaluate(IVector x) {
                    double [] y = new double[2];
                    // Zeros satisfy x0 = -x1 and x0 = x1², giving the points (0, 0) and (1, -1).
                    y[0] = x.get(0)+x.get(1);
                    y[1] = x.get(0)-Math.pow(x.get(1),2.0);
                    return new DblVector(y);
                }
                
            };
            double [] d = {0.01,0.01};
            double [] x = {10.0,-10.0};
            IVector y = Newton.solve(f,new DblVector(x),new DblVector(d));
            System.out.print("x = ");
            System.out.println(new DblVector(x));
            System.out.print("y = ");
            System.out.println(y);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("Bye!");
    }
}
