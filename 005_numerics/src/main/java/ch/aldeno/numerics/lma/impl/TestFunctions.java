/*
 * Runs a self-check of the fitter on a scaled sine: it generates exact data from known parameters,
 * fits starting from those same values, and prints the result.
 */
package ch.aldeno.numerics.lma.impl;

import ch.aldeno.numerics.NumericsException;
import ch.aldeno.numerics.lma.LMA;
import ch.aldeno.numerics.lma.LMAFunction;

import java.util.Arrays;

public class TestFunctions {
    public static LMAFunction sin = new LMAFunction() {
        @Override
        public double computeY(double x, double[] params) {
            // With params {2.2, 0.4} and x=0.5 this gives 2.2*sin(1.25), about 2.088; a params[1]
            // of zero divides by zero.
            return params[0]*Math.sin(x/ params[1]);
        }
    };

    /**
     * @param args arguments (ignored)
     */
    public static void main(String[] args) throws NumericsException {
        double[] x = new double[]{0.0,0.1,0.2,0.3,0.5,0.7};
        double[] params = new double[]{2.2,0.4};
        double[] y = sin.generateData(x, params);

        // The starting guess equals the generating parameters, so the data match the model exactly
        // at the start.
        LMA lma = new LMA(sin, params, y, x);
        System.out.println("a: " + Arrays.toString(params));
        lma.fit();

        lma.prettyPrint("Test");
        lma.prettyPrintDelta();
        System.out.println("x: " + Arrays.toString(x));
        System.out.println("y: " + Arrays.toString(y));
        System.out.println("a: " + Arrays.toString(lma.getParameters()));
        System.out.println("iterations: " + lma.getIterationCount());
        System.out.println("chi2: " + lma.getChi2() + ", param0: "+lma.getParameters()[0]+", param1: "+lma.getParameters()[1]);
        System.out.println("y: " + Arrays.toString(sin.generateData(x, params)));
        lma.prettyPrintDelta();
        System.exit(0);
    }
}
