/*
 * Fits z as an even polynomial in x and y that uses the same coefficient for both axes, so
 * swapping x and y or flipping either sign leaves z unchanged.
 */
package ch.aldeno.numerics.lma.impl;

import ch.aldeno.numerics.lma.LMAMultiDimFunction;

public class ProbeSymmetric4 extends LMAMultiDimFunction {

    public ProbeSymmetric4() {
        super(1e-10);
    }

    /**
     * @param x the x values
     * @param params the parameters
     * @return the y values
     */
    @Override
    public double computeY(double[] x, double[] params) {
        return params[0] + params[1]*Math.pow(x[0],2) + params[1]*Math.pow(x[1],2) + params[2]*Math.pow(x[0],4) + params[2]*Math.pow(x[1], 4);
    }

    @Override
    public String toString() {
        return "z = a + bx\u00b2 + by\u00b2 + cx\u2074 + cy\u2074";
    }

    /**
     * Repeats params[1] and params[2] so the printed formula matches computeY.
     */
    public String toStringGnuPlot(double[] params) {
        return String.format("f(x,y)=%g + %g*x*x + %g*y*y + %g*x*x*x*x + %g*y*y*y*y", params[0], params[1], params[1], params[2], params[2]);
    }
}
