package ch.aldeno.numerics.solver;

import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.function.IXYFunction;

/** tangent algorithm. It is a very simple algorithm to find the x for which f(x) = 0 */
public final class TangentSolver {
    /** all transient data */
    public static class TangentSolverData {
        public int iterations = 50;
        public double precision = 1e-9;
        public double damping = 1.0;
        public double delta = 1e-6;
    }

    public static final TangentSolverData DATA = new TangentSolverData();
    /** solve with default data */
    public static double solve(IXYFunction function, double x_guess) throws Exception {
        return solve(function, x_guess, DATA);
    }
    /** solve with transient data */
    public static double solve(IXYFunction function, double x_guess, TangentSolverData data) throws Exception {

        double x_old = x_guess;
        // A second point delta away gives the first secant.
        double x_new = (x_guess+data.delta);
        double y_old = function.evaluate(x_old);
        int counter = 0;
        if (Math.abs(y_old) <= data.precision) {
            return x_old;
        }

        double y_new = function.evaluate(x_new);
        while (Math.abs(y_new) > data.precision) {
            // counter is tested before it is incremented, so up to iterations+1 updates (51 by
            // default) run.
            if (counter++ > data.iterations) {
                throw new NumericsException("Too many iterations");
            }

            // If y_new equals y_old, the slope is 0 and the step becomes infinite or NaN.
            double slope = (y_new - y_old) / (x_new - x_old);
            x_old = x_new;
            x_new -= data.damping* (y_new / slope);
            // Keeps x inside the function's declared range.
            if (x_new > function.getMax()) {
                x_new = function.getMax();
            }
            if (x_new < function.getMin()) {
                x_new = function.getMin();
            }
            y_old = y_new;

            y_new = function.evaluate(x_new);
        }
        // Comparisons with NaN are false, so a NaN residual ends the loop as if it had converged.
        // A NaN x also passes the clamps unchanged, so both are rejected here.
        if (Double.isNaN(x_new) || Double.isNaN(y_new)) {
            throw new NumericsException("Not a valid solution x=" + x_new + ", y=" + y_new);
        }
        return x_new;
    }

    /**
     * Prints how Math.abs and comparisons behave on NaN, which the loop exit above relies on.
     */
    public static void main(String... args) {
        System.out.printf("abs(NaN) = %g%n", Math.abs(Double.NaN));
        System.out.printf("abs(NaN)>0.1 = %b%n", Math.abs(Double.NaN)>0.1);
        System.out.printf("abs(NaN)<0.1 = %b%n", Math.abs(Double.NaN)<0.1);
        System.exit(0);
    }
}
