package ch.aldeno.numerics.lma.impl;

import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.lma.LMA;
import ch.aldeno.numerics.lma.LMAMultiDimFunction;

import java.util.Arrays;

/**
 * Example that fits the plane z = a*x + b*y + c to five points with three parameters.
 */
public class MultiDimExampleFit {

    // z = a*x + b*y + c
    public static class MultiDimExampleFunction extends LMAMultiDimFunction {

        public MultiDimExampleFunction() {
            super(1e-10);
        }

        /**
         * @param x the x values
         * @param params the parameters
         * @return the y values
         */
        @Override
        public double computeY(double[] x, double[] params) {
            return params[0] * x[0] + params[1] * x[1] + params[2];
        }

        /**
         * Overrides the numerical computation of partial derivatives.
         * @param x the x values
         * @param a the current guess
         * @param k the index of the parameter to compute the partial derivative for
         * @return the value of the partial derivative at this point
         */
        @Override
        public double getPartialDerivate(double[] x, double[] a, int k) {
            // The model is linear in every parameter, so the derivatives are exact and independent
            // of a: dz/da = x, dz/db = y, dz/dc = 1.
            switch(k) {
                case 0:
                    return x[0];
                case 1:
                    return x[1];
                case 2:
                    return 1d;
                default:
                    // Only indices 0 to 2 exist, matching the three parameters.
                    throw new RuntimeException("No such parameter index: " + k);
            }
        }
    }

    /**
     * @param args arguments (ignored)
     */
    public static void main(String[] args) throws NumericsException {
        // Each row is one point {x, y}. yData holds the matching z values in the same order, so
        // both arrays need the same length.
        double[][] xData = {
                {2,6},
                {10,2},
                {20,4},
                {30,7},
                {40,6},
        };
        double[] yData = new double[] {
               0, 5, 7, 9, 12
        };

        // Start guess a = b = c = 1; the length of this array sets the number of fitted
        // parameters.
        LMA lma = new LMA(new MultiDimExampleFunction(), new double[] { 1, 1, 1 }, yData, xData);

        lma.fit();

        lma.prettyPrint("Test");
        lma.prettyPrintDelta();
        System.out.println("iterations: " + lma.getIterationCount());
        System.out.println("chi2: " + lma.getChi2() + ",\nparam0: "+lma.getParameters()[0]+",\nparam1: "+lma.getParameters()[1]+",\nparam2: " + lma.getParameters()[2]);
        System.out.println("iterations: " + lma.getIterationCount());
        System.out.println("chi2: " + lma.getChi2() + ", param0: "+lma.getParameters()[0]+", param1: "+lma.getParameters()[1]);
        System.out.println("y: " + Arrays.toString(lma.getYDataPoints()));
        // Model values at the fitted parameters, printed to compare against the measured y values
        // above.
        System.out.println("y: " + Arrays.toString(lma.getFunction().generateData(lma.getXDataPoints(), lma.getParameters())));
        lma.prettyPrintDelta();
        System.exit(0);
    }
}
