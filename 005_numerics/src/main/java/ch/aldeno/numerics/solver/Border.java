package ch.aldeno.numerics.solver;

import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.Range;
import ch.aldeno.numerics.function.IBooleanFunction;

/** algorithm for finding the <i>border</i> between a true and a false sub-range of a {@linkplain ch.aldeno.numerics.function.IBooleanFunction Boolean function}. 
 * The returned x is the side of the border where the function evaluates to true. */
public final class Border {
    /** transient data for the algorithm*/
    public static class BorderData{
        public double precision = 1e-4;
        public int iteration = 50;
        
        @Override
        public String toString(){
            return "BorderData: precision="+this.precision+", iteration="+this.iteration;
        }
    }
    /** find the border using an interval range and a function. The {@linkplain ch.aldeno.numerics.Range range} needs some configuration.*/
    public static double solve(Range range, IBooleanFunction func) throws NumericsException {
        return solve(new BorderData(), range, func);
    }
    /** find the border using an interval range and a function. The {@linkplain ch.aldeno.numerics.Range range} needs some configuration.*/
    public static double solve(BorderData bData, Range range, IBooleanFunction func) throws NumericsException {
        double xl, xr;
        boolean yl,yr;
        int i;
        int iter;
        range.validateStep(0);
        range.validateStep(1);
        xl = range.getXi(0);
        xr = range.getXi(1);
        yl = func.evaluate(xl);
        yr = func.evaluate(xr);
        i = 2;
        // Walks along the range points until two neighbours disagree, so xl and xr bracket the
        // border. This loop has no limit of its own and keeps going for as long as the values stay
        // equal.
        while (yl == yr) {
            range.validateStep(i);
            xl = xr;
            xr = range.getXi(i);
            yl = yr;
            yr = func.evaluate(xr);
            i++;
        }
        iter = 0;
        // Bisection halves the bracket each step. Going from width 1 to 1e-4 takes 14 halvings
        // (2^14 > 10000), well inside the default of 50.
        while (Math.abs(xl - xr) > bData.precision) {
            iter++;
            if (iter > bData.iteration) {
                throw new NumericsException();
            }
            double xm;
            boolean ym;
            xm = (xl + xr) / 2.0;
            ym = func.evaluate(xm);
            // Keeps yl != yr, so the border always stays between xl and xr.
            if (ym != yl) {
                xr = xm;
                yr = ym;
            } else {
                xl = xm;
                yl = ym;
            }
        }
        // Evaluates once more at the returned x, so the last call to func is made on the true
        // side.
        if(yl)
            func.evaluate(xl); //disturb
        else
            func.evaluate(xr); //disturb
        return (yl ? xl : xr);
    }
}
